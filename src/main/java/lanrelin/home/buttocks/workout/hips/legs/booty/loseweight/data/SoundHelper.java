/*
 * Wraps a SoundPool that preloads two cue sounds when constructed and plays them at full volume,
 * once, at normal rate. play returns a stream ID, which is what pause and resume expect, while
 * getGetReady and getNextStep return the sound IDs that play takes.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.MyApplication;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.R;

public class SoundHelper {

    private SoundPool mSoundPool;
    private int mGetReady;
    private int mNextStep;

    public int getGetReady() {
        return mGetReady;
    }

    public int getNextStep() {
        return mNextStep;
    }

    /**
     * id is a stream ID returned by play, not a sound ID.
     */
    public void resume(int id) {
        mSoundPool.resume(id);
    }

    public void pause(int id) {
        mSoundPool.pause(id);
    }

    public int play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        return mSoundPool.play(soundID, leftVolume, rightVolume, priority, loop, rate);
    }

    public int play(int soundID) {
        return mSoundPool.play(soundID, 1.0f, 1.0f, 0, 0, 1.0f);
    }

    public int load(Context context, int resId) {
        // SoundPool loads asynchronously: the returned sound ID is valid at once, but playing it
        // before loading finishes can fail and return 0.
        return mSoundPool.load(context, resId, 5);
    }

    public SoundHelper() {
        mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);//参数依次是：允许同时播放的流的最大值；流的类型，一般为STREAM_MUSIC；采样率转换质量，当前无效果，用0作为默认值
        mGetReady = mSoundPool.load(MyApplication.getAppContext(), R.raw.sys_getready, 5);//设置音频文件,得到声音ID
        mNextStep = mSoundPool.load(MyApplication.getAppContext(), R.raw.sys_nextstep, 5);
    }

    /**
     * 准备开始
     */
    public int playReady() {
        return play(mGetReady, 1, 1, 0, 0, 1);
    }

    /**
     * 播放下一个音效
     * soundID为声音ID，leftVolume为左声道音量，rightVolume为右声道音量，priority为流的优先级，-1表示最低，loop为循环播放次数，-1表示无限循环，0表示不循环，其他表示循环次数，rate为播放速度，范围在0.5-2.0，0.5为一半速率，1.0为正常速率，2.0为两倍速率；
     */
    public int playNext() {
        return play(mNextStep, 1, 1, 0, 0, 1);
    }

    /**
     * The pool is never recreated, so no other method of this helper may be called after release.
     */
    public void release() {
        mSoundPool.release();
    }
}
