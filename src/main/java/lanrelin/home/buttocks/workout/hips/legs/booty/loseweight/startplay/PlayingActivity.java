/*
 * Runs a guided workout: the exercise list is chosen by a number passed in the intent, and each
 * exercise goes through a ready countdown and then an action countdown, both drawn on a circular
 * progress view. A java.util.Timer ticks every 20 ms on its own thread. Every 50 ticks,
 * excuteTimeTask advances the counters and the phase, then sends a message whose what value
 * encodes the phase and the seconds left. MyHandler turns each message into spoken cues and label
 * text on the main thread, and onClick takes the same lock as the timer step when it pauses,
 * resumes, skips or opens exercise details. When the last exercise ends, a record goes into SQLite
 * and a shared popup offers another cycle or a rating prompt. The user's choices in those popups
 * are kept in SharedPreferences.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.ColorRes;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.android.ads.AdsManager;
import com.common.android.analyticscenter.AnalyticsCenter;
import com.common.android.utils.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.DebugMessage;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.R;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.calendar.CalendarMainActivity;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.customWidget.MyTextView;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data.DataRepository;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data.EventsHelper;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data.LogUtil;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data.SoundHelper;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.home.DataBean;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.home.JsonData;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.util.DensityUtil;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.util.RateUtil;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.workouts.PlayViedioActivity;

/**
 * One onClick serves the toolbar buttons and the countdown label; the popup buttons have their own
 * anonymous listeners.
 */
public class PlayingActivity extends BaseActivity implements View.OnClickListener {

    private CircleRecordSurfaceView mCircularSurfaceView;
    private PopupWindow mRateUsPopupWindow;
    private PopupWindow mExitPopupWindow;
    /**
     * When true, a tick sound plays on each second in the middle stretch of both countdowns;
     * onCreate reads it from settings with a default of false.
     */
    private boolean is_play_count = true;
    /**
     * Seconds left in the ready phase. excuteTimeTask counts it down, and each exercise reloads it
     * from either its own get_ready value or settingReadyTime.
     */
    private int readyTime = 10;
    /**
     * The user's rest-time setting, used in place of each exercise's get_ready when isResetSetting
     * is false; onCreate reads it with a default of 15.
     */
    private int settingReadyTime = 10;
    /**
     * True means each exercise's own get_ready value sets the ready time; onCreate reads it with a
     * default of true.
     */
    private boolean isResetSetting = true;
    /**
     * Seconds left in the current exercise, loaded from its time_span when its ready phase ends.
     */
    private int actionTime = 30;
    /**
     * currentAction indexes exerciseData, imageViews and sport_action, and it is also the soundMap
     * key of that exercise's spoken name. A cycle repeats only while currentCicleNumber differs
     * from totalCicleNumver.
     */
    private int currentAction = 0, currentCicleNumber = 1, totalCicleNumver = 1;
    /**
     * Phase codes kept in state; the code only compares them, so their values just need to differ.
     */
    public static int STATE_READY = 1;
    public static int STATE_ACTION = 3;
    private int state = STATE_READY;
    private MyHandler handler;
    /**
     * Thread name given to the Timer created once settings have been read.
     */
    private String TimerName = "PLAY";
    private Timer timer;

    private TextView tv_currentAction, tv_currentState, tv_cutDown, tv_exerciseTime;
    private GifView iv_showGif;
    private ImageView iv_showLastGif;
    private ImageButton ib_pause, ib_details;
    /**
     * PlayTimerTask checks this on every tick, and while it is true the second counter does not
     * advance. The user pause and the short cue pauses in playSoundX both hold the countdown this
     * way. It is static, so initView resets it for each new screen.
     */
    public static boolean isPause = false;
    /**
     * Seconds counted by excuteTimeTask since the last saved record; saveSportRecord reads it as
     * the workout length and then zeroes it.
     */
    private int allTime;
    /**
     * One progress segment per exercise, in list order, built by addStepViews and recoloured as
     * the workout moves on.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * min and second back the mm:ss elapsed-time label and advance by one second per timer
     * message.
     */
    private int min = 0;
    private int second = 0;
    private ArrayList<DataBean> exerciseData = new ArrayList<>();
    private ArrayList<JsonData> videosData = new ArrayList<>();

    /**
     * Maps each exercise index and each mSysSound key to the id returned by
     * mSoundHelperController.load; putSound fills it on a background thread.
     */
    private SparseIntArray soundMap;

    /**
     * One slot per exercise. A slot becomes 1 when that action reaches two seconds left, and every
     * slot is set to 2 after a record is saved; saveSportRecord stores the slots as a
     * space-separated string.
     */
    private int[] sport_action;
    /**
     * While true, every dismissal of the rate popup, including one caused by its own buttons,
     * stores the later choice and finishes the activity.
     */
    private boolean isTouchPopupOutside = true;
    /**
     * Set by setRateUsLogic when the stored major and minor version differ from the current one;
     * showCompletePopup then shows the rate popup instead of the another-cycle offer.
     */
    private boolean isChangeVersion = false;

    /**
     * isLater and isShowRateUs are rate-prompt flags that initPopup reads from preferences and
     * showCompletePopup combines.
     */
    private boolean isLater = false;
    private boolean isShowRateUs = false;
    private String eventString = "";
    private SQLiteDatabase sqLiteDatabase;
    private Disposable mSettingsDisposable;
    /**
     * Reused for every insert in saveSportRecord, so each key is overwritten on each save.
     */
    private ContentValues contentValues;
    /**
     * Date and start time of the current record, taken in initView. month is Calendar's zero-based
     * month (January is 0). hour and mintune are refreshed after each save, so a second cycle
     * records its own start time.
     */
    private int year;
    private int month;
    private int day;
    private int hour, mintune;
    private int pause_times;//运动中暂停次数
    /**
     * Number of actions that reached two seconds left; divided by exerciseData.size() it gives the
     * completion percent in saveSportRecord.
     */
    private int play_counts;

    private RelativeLayout mExitYesBtn;
    private RelativeLayout mExitNoBtn;
    private TextView mExitContent;
    private MyTextView mExitYesText;
    private MyTextView mExitNoText;
    private boolean isTouchRateUs = false;
    private boolean isTouchThanks = false;
    private boolean clickNext = false;
    private boolean isPlayOne = true;
    /**
     * Stream ids of the latest sounds from mSoundHelperController and mSoundHelperReady, kept for
     * pause and resume. A value of 0 is treated as no stream and skipped.
     */
    private int playResult = 0;
    private int playResultForMainActivity = 0;
    /**
     * onPause and onResume keep isInBackground up to date. A workout that finishes in the
     * background sets isCompleteInBackground, and onResume then shows the completion popup.
     */
    private boolean isInBackground = false;
    private boolean isCompleteInBackground = false;
    private MyTextView mExitTitle;
    /**
     * Selects the role of the shared exit popup: true for the stop-workout question, false for the
     * another-cycle offer after completion.
     */
    private boolean isShowExitPopup = true;
    private View backContext;

    //sound start
    private int mSysSoundDong = 123;
    /**
     * Fixed cue keys in soundMap. Exercise sounds in the same map are keyed by index from 0, so
     * these keys must differ from every exercise index.
     */
    private int mSysSoundDing = 124;
    private int mSysSoundCountDown = 125;
    private int mSysSoundThird = 126;
    private int mSySoundSecond = 127;
    private int mSysSoundFirst = 128;
    private int mSysSoundBegan = 129;
    private int mSysSoundNextStep = 130;
    private int mSysSoundHalfWayThere = 131;
    private int mSysSoundRest = 132;
    private int mSysSoundCongratulations = 133;
    private int mSysSoundOneMoreTime = 134;
    private int mSysSoundSwitchSides = 135;

    /**
     * mSoundHelperController plays the soundMap entries by id, and mSoundHelperReady plays its own
     * ready and next cues through playReady and playNext.
     */
    private SoundHelper mSoundHelperController;
    private SoundHelper mSoundHelperReady;


    /**
     * Milliseconds gathered from 20 ms ticks toward the next whole second. It is zeroed on each
     * second and on every skip or restart, so the exact check against 1000 in excuteTimeTask stays
     * reachable.
     */
    int elapsedMillis = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets get a separate layout. Both layouts must provide the same view ids, since
        // initView looks them up without checking.
        if (DensityUtil.isPad(this)) {
            setContentView(R.layout.activity_playing_pad);
        } else {
            setContentView(R.layout.activity_playing);
        }
        setWindowFlag();

        // The sound helpers and the handler must exist before putSound and the timer start, since
        // both use them.
        mSoundHelperController = new SoundHelper();
        mSoundHelperReady = new SoundHelper();

        // Built on the main thread, so handleMessage and anything posted through it run there;
        // this is how results from the timer thread reach the views.
        handler = new MyHandler(this);

        // setRateUsLogic compares only the first two dot-separated parts of this value.
        String appVersion = "2.4.1";
        String[] realVersion = appVersion.split("\\.");
        setRateUsLogic(realVersion);

        // initData must run before initView, because addStepViews and sport_action are sized from
        // exerciseData.
        initData();

        //加入音效
        new Thread(new Runnable() {
            @Override
            public void run() {
                putSound();
            }
        }).start();

        initView();

        // If initData found no list, no timer is created and the screen shows no countdown.
        if (exerciseData != null && exerciseData.size() > 0) {
            setGif(exerciseData.get(0).getExercise_gif());
            setHorProgressBar();

            // The preferences are read on an I/O thread. The emitted isResetSetting value reaches
            // the subscriber on the main thread, where readyTime is chosen, the labels are set and
            // the timer is started.
            mSettingsDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) {
                    if (!emitter.isDisposed()){
                        SharedPreferences sharedPreferences = getSharedPreferences(ContastPool.REST_TIME,Context.MODE_PRIVATE);
                        SharedPreferences sharedPreferences1 = getSharedPreferences(ContastPool.IS_RESET,Context.MODE_PRIVATE);
                        isResetSetting = sharedPreferences1.getBoolean(ContastPool.IS_RESET_DATA,true);
                        settingReadyTime = sharedPreferences.getInt(ContastPool.REST_TIME_DATA,15);
                        sharedPreferences = getSharedPreferences(ContastPool.COUNT_SECONDS_TURN,Context.MODE_PRIVATE);
                        is_play_count = sharedPreferences.getBoolean(ContastPool.COUNT_SECONDS_DATA,false);
                        emitter.onNext(isResetSetting);
                        emitter.onComplete();
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean isResetSetting) {
                            if (isResetSetting) {
                                // Example: with isResetSetting true and a first get_ready of "10",
                                // the countdown starts at 10; with it false and no stored setting,
                                // it starts at 15.
                                readyTime = stringToInt(exerciseData.get(0).getGet_ready());
                            } else {
                                readyTime = settingReadyTime;
                            }

                            actionTime = stringToInt(exerciseData.get(0).getTime_span());

                            tv_currentAction.setText(exerciseData.get(0).getExercise());
                            tv_currentState.setText(R.string.getReady);
                            tv_cutDown.setText(readyTime + "");

                            // Delay 0, period 20 ms. excuteTimeTask does its work only when 50
                            // ticks add up to 1000 ms, so the workout advances once per second.
                            timer = new Timer(TimerName);
                            timer.schedule(new PlayTimerTask(), 0, 20);

                            mCircularSurfaceView.setDuration(readyTime, false);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                        }
                    });
        }

    }

    /**
     * Shows every segment that addStepViews built and colours the first one as the current
     * exercise. imageViews must hold at least exerciseData.size() entries.
     */
    private void setHorProgressBar() {
        int size = exerciseData.size();
        LogUtil.i("workout", "exerciseData size:" + size);
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                imageViews.get(i).setBackgroundColor(getResources().getColor(R.color.workouts_color));
            }
            imageViews.get(i).setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("CheckResult")
    private void setRateUsLogic(final String appVersion[]) {
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences = DataRepository.getInstance().getSharedPreferences(ContastPool.VERSION);
                String oldVersionOne = sharedPreferences.getString(ContastPool.FIRST_VERSION, "2");
                String oldVersionTwo = sharedPreferences.getString(ContastPool.SECOND_VERSION, "2");
                if (appVersion[0].equals(oldVersionOne) && appVersion[1].equals(oldVersionTwo)) {
                    isChangeVersion = false;
                } else {
                    isChangeVersion = true;
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(ContastPool.FIRST_VERSION, appVersion[0]);
                    editor.putString(ContastPool.SECOND_VERSION, appVersion[1]);
                    editor.apply();
                }
                worker.dispose();
            }
        });


    }

    /**
     * On API 21 and 22 the status bar takes color_top. On 23 and later it takes home_bt_font_color
     * with the light-status-bar flag, which draws dark icons. Every version keeps the screen on
     * while the workout runs.
     */
    private void setWindowFlag() {
        //状态栏透明和间距处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.color_top));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.home_bt_font_color));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Integer.parseInt throws NumberFormatException on text that is not a whole number, and none
     * of the callers catch it.
     */
    private int stringToInt(String str) {
        return Integer.parseInt(str);
    }

    /**
     * Called once per timer message, so once per counted second. Example: at 09:59 the second goes
     * to 60, so min becomes 10, the second goes back to 0 and the label reads "10:00". Values
     * under 10 get a leading zero.
     */
    private void updateTotalTime() {
        String mString;
        second++;

        if (second >= 0 && second < 10) {
            mString = "0" + second;
        } else if (second >= 60) {
            min++;
            second = 0;
            mString = "00";
        } else {
            mString = second + "";
        }
        String string;
        if (min >= 0 && min < 10) {
            string = "0" + min;
        } else {
            string = min + "";
        }
        tv_exerciseTime.setText(string + ":" + mString);
    }

    /**
     * Looks up the loaded sound id for a key and plays it. A key with no entry gives 0 from
     * SparseIntArray.get, and that 0 is passed on to the helper.
     */
    private int play(int index) {
        LogUtil.i("fit", "声音index:" + index);
        return mSoundHelperController.play(soundMap.get(index));
    }

    /**
     * Speaks three, two and one on the matching seconds. Every message calls this, so it covers
     * the end of both the ready and the action countdowns.
     */
    private void playCountDown(int timeNow) {
        switch (timeNow) {
            case 3:
                playResult = play(mSysSoundThird);
                break;
            case 2:
                playResult = play(mSySoundSecond);
                break;
            case 1:
                playResult = play(mSysSoundFirst);
                break;
            default:

        }
    }

    /**
     * Exercise sounds are keyed by list index and fixed cues by the mSysSound keys. The capacity
     * of size + 13 covers the 13 fixed cues, and SparseIntArray grows past it if needed.
     */
    private void putSound() {
        final int size = exerciseData.size();
        soundMap = new SparseIntArray(size + 13);
        for (int i = 0; i < size; i++) {
            String name = exerciseData.get(i).getSound();
            // Only the text before the first dot names the raw resource; for example "squat.mp3"
            // is looked up as raw/squat.
            String filename = name.substring(0, name.indexOf("."));
            int identifier = getResources().getIdentifier(getPackageName() + ":raw/" + filename, null, null);
            // getIdentifier returns 0 when no such resource exists, and that index then has no
            // entry in soundMap.
            if (identifier != 0) {
                soundMap.put(i, mSoundHelperController.load(this, identifier));
                LogUtil.i("fit", "音效key:" + i + "---名字：" + name);
            }

        }
        soundMap.put(mSysSoundDong, mSoundHelperController.load(this, R.raw.sys_dong));
        soundMap.put(mSysSoundDing, mSoundHelperController.load(this, R.raw.sys_ding));
        soundMap.put(mSysSoundCountDown, mSoundHelperController.load(this, R.raw.sys_countdown));
        soundMap.put(mSysSoundThird, mSoundHelperController.load(this, R.raw.sys_countdown3));
        soundMap.put(mSySoundSecond, mSoundHelperController.load(this, R.raw.sys_countdown2));
        soundMap.put(mSysSoundFirst, mSoundHelperController.load(this, R.raw.sys_countdown1));
        soundMap.put(mSysSoundBegan, mSoundHelperController.load(this, R.raw.sys_begin));
        soundMap.put(mSysSoundNextStep, mSoundHelperController.load(this, R.raw.sys_nextstep));
        soundMap.put(mSysSoundHalfWayThere, mSoundHelperController.load(this, R.raw.sys_halfwaythere));
        soundMap.put(mSysSoundRest, mSoundHelperController.load(this, R.raw.sys_rest));
        soundMap.put(mSysSoundCongratulations, mSoundHelperController.load(this, R.raw.sys_congratulations));
        soundMap.put(mSysSoundOneMoreTime, mSoundHelperController.load(this, R.raw.sys_onemoretime));
        soundMap.put(mSysSoundSwitchSides, mSoundHelperController.load(this, R.raw.switch_side));

        LogUtil.i("fit", "音效总数:" + soundMap.size());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first, so a completion that arrives from now on shows its popup at once.
        isInBackground = false;
        // banner_ad
        AdsManager.getInstance(this);
        Bundle mBundle = new Bundle();
        mBundle.putString("ad_location", "workout");
        EventsHelper.getInstance().sendEventAndLog("ads_banner", mBundle, "ads_banner  ad_location: workout");
        // A workout that finished while the screen was in the background had its popup deferred by
        // excuteTimeTask; it is shown here.
        if (isCompleteInBackground) {
            isCompleteInBackground = false;
            showCompletePopup();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        isInBackground = true;
        // Below API 23 both popups are dismissed when the screen leaves the foreground. Dismissing
        // the rate popup also runs its dismiss listener, which finishes the activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (mExitPopupWindow != null && mExitPopupWindow.isShowing()) {
                LogUtil.i("LOG", "onPause");
                mExitPopupWindow.dismiss();
            }
            if (mRateUsPopupWindow != null && mRateUsPopupWindow.isShowing()) {
                mRateUsPopupWindow.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i("LOG", "onDestroy");
        // The timer is stopped and pending messages are dropped before the sound helpers are
        // released, so no later tick or message plays through a released helper. A settings read
        // still pending never starts the timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
        soundMap.clear();
        mSoundHelperController.release();
        mSoundHelperReady.release();
        if (mSettingsDisposable != null) {
            mSettingsDisposable.dispose();
        }
        sqLiteDatabase.close();
    }

    /**
     * The intent extra picks one of three workouts, with their exercise list, video list and
     * analytics name. 0 or any other value leaves both lists empty.
     */
    private void initData() {
        int exerciseDataType = getIntent().getIntExtra("exerciseData", 0);
        if (exerciseDataType != 0) {
            switch (exerciseDataType) {
                case 1: {
                    exerciseData = DataRepository.getInstance().getListForSevenMin();//数据
                    videosData = DataRepository.getInstance().getFireBaseJsonDataForSevenMin();//视频数据
                    eventString = getResources().getString(R.string.seven_min);

                    break;
                }
                case 2: {
                    exerciseData = DataRepository.getInstance().getListForShaper();//数据
                    videosData = DataRepository.getInstance().getFireBaseJsonDataForShaper();//视频数据
                    eventString = getResources().getString(R.string.shaper_home);

                    break;
                }
                case 3: {
                    exerciseData = DataRepository.getInstance().getListForBlaster();//数据
                    videosData = DataRepository.getInstance().getFireBaseJsonDataForBlaster();//视频数据
                    eventString = getResources().getString(R.string.blaster_home);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Looks up and styles the views, builds the progress segments and popups, opens the database,
     * and notes the start date and time of the first record.
     */
    private void initView() {
        //圆圈处理===================================================================================

        mCircularSurfaceView = findViewById(R.id.roundProgressBar2);
        mCircularSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        mCircularSurfaceView.setPointerColor(getResources().getColor(R.color.color_cicle_show1));
        if (DensityUtil.isPad(this)) {
            mCircularSurfaceView.setDefaultRadius(getResources().getDimensionPixelOffset(R.dimen.x63));
        } else {
            mCircularSurfaceView.setDefaultRadius(getResources().getDimensionPixelOffset(R.dimen.x85));
        }
        mCircularSurfaceView.setCircleProgressColor(getResources().getColor(R.color.color_cicle_show1));

        // isPause is static and may still be true from an earlier screen, so it is cleared before
        // the timer can run.
        isPause = false;
        ImageButton ib_exit = findViewById(R.id.ib_exit_activity_playing);
        ib_details = findViewById(R.id.ib_details_activity_playing);
        iv_showGif = findViewById(R.id.iv_showgif_activity_playing);
        iv_showLastGif = findViewById(R.id.iv_showlastgif_activity_playing);
        iv_showGif.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.y10));
        tv_currentAction = findViewById(R.id.tv_currentAction_activity_playing);
        tv_currentState = findViewById(R.id.tv_state_activity_playing);
        tv_exerciseTime = findViewById(R.id.tv_time_activity_playing);
        tv_cutDown = findViewById(R.id.tv_progresstime_activity_playing);
        ib_pause = findViewById(R.id.ib_pause_activity_playing);
        ImageButton ib_last = findViewById(R.id.ib_last_activity_playing);
        ImageButton ib_next = findViewById(R.id.ib_next_activity_playing);

        // addStepViews returns the number of segments it built, so sport_action has one slot per
        // exercise.
        sport_action = new int[addStepViews()];
        DensityUtil.setOswaldLight(tv_currentAction, this);
        DensityUtil.setNunitoRegularFont(tv_currentState, this);
        DensityUtil.setFiraSansExtraCondensed(tv_cutDown, this);
        DensityUtil.setNotoSans(tv_exerciseTime, this);
        tv_exerciseTime.setText("00:00");

        ib_exit.setOnClickListener(this);
        ib_details.setOnClickListener(this);
        ib_last.setOnClickListener(this);
        ib_next.setOnClickListener(this);
        tv_cutDown.setOnClickListener(this);
        ib_pause.setOnClickListener(this);

        //弹出框和按钮点击事件部分========================================================================
        initPopup(this);
        //数据库处理部分========================================================================
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        // Kept open for the inserts in saveSportRecord and closed in onDestroy.
        sqLiteDatabase = databaseHelper.getReadableDatabase();
        contentValues = new ContentValues();
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);//当前小时
        mintune = Calendar.getInstance().get(Calendar.MINUTE);//当前分钟
    }

    /**
     * Adds one equal-weight, full-height grey segment per exercise to the progress strip, with a
     * small left gap on all but the first. Segments start hidden until setHorProgressBar shows
     * them. Returns the number added.
     */
    private int addStepViews() {
        LinearLayout mRedLineCollectionID = (LinearLayout) findViewById(R.id.red_line_collection_id);
        LinearLayout.LayoutParams layoutParams;
        int size = exerciseData.size();
        for (int i = 0; i < size; i++) {

            ImageView imageView = new ImageView(this);
            layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            imageView.setBackgroundColor(Color.parseColor("#E7E7E7"));
            if (i != 0) {
                layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.x2);
            }
            imageView.setLayoutParams(layoutParams);
            imageView.setVisibility(View.GONE);
            mRedLineCollectionID.addView(imageView);

            imageViews.add(imageView);
        }

        return size;
    }

    /**
     * Builds the exit popup now. The rate popup is built only when first shown. Four rate-prompt
     * flags are read from preferences on an I/O worker so that showCompletePopup can use them
     * later.
     */
    private void initPopup(Activity playingActivity) {

        initExitPopup(playingActivity);

        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences = getSharedPreferences(ContastPool.TOUCH_RATE_US, Context.MODE_PRIVATE);
                isTouchRateUs = sharedPreferences.getBoolean(ContastPool.TOUCH_RATE_US, false);
                sharedPreferences = getSharedPreferences(ContastPool.TOUCH_THANKS, Context.MODE_PRIVATE);
                isTouchThanks = sharedPreferences.getBoolean(ContastPool.TOUCH_THANKS, false);
                sharedPreferences = getSharedPreferences(ContastPool.LATER, Context.MODE_PRIVATE);
                isLater = sharedPreferences.getBoolean(ContastPool.RATE_LATER, false);
                sharedPreferences = getSharedPreferences(ContastPool.RATE, Context.MODE_PRIVATE);
                isShowRateUs = sharedPreferences.getBoolean(ContastPool.RATE_DATA, false);
                worker.dispose();
            }
        });
    }

    /**
     * One inflated view serves both roles picked by isShowExitPopup. showBackPopup sets its texts
     * each time it is shown, and these listeners branch on the same flag.
     */
    private void initExitPopup(final Activity playingActivity) {

        mExitPopupWindow = new PopupWindow();

        if (DensityUtil.isPad(playingActivity)) {
            backContext = LayoutInflater.from(playingActivity).inflate(R.layout.popup_ready_pad, null);
        } else {
            backContext = LayoutInflater.from(playingActivity).inflate(R.layout.popup_ready, null);
        }

        mExitTitle = (MyTextView) backContext.findViewById(R.id.tv_getReady_popup_workout);
        mExitYesText = (MyTextView) backContext.findViewById(R.id.tv_ready_popup_workout);
        mExitNoText = (MyTextView) backContext.findViewById(R.id.tv_needmore_popup_workout);
        mExitContent = (TextView) backContext.findViewById(R.id.tv_content_popup_workout);
        mExitYesBtn = (RelativeLayout) backContext.findViewById(R.id.rl_ready_popup_workout);
        mExitNoBtn = (RelativeLayout) backContext.findViewById(R.id.rl_needmore_popup_workout);
        // In stop mode, Yes logs the quit and finishes. In completion mode it starts another
        // cycle. The popup is dismissed first in both cases.
        mExitYesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExitPopupWindow != null) {
                    mExitPopupWindow.dismiss();
                }
                if (isShowExitPopup) {
                    sendQuitEvent("yes");
                    finish();
                } else {
                    oneMoreTime();
                }
            }
        });

        // In stop mode, No only logs the choice and the workout stays paused until the pause
        // button is tapped. In completion mode it finishes the activity.
        mExitNoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExitPopupWindow != null) {
                    mExitPopupWindow.dismiss();
                }
                if (isShowExitPopup) {
                    sendQuitEvent("no");
                } else {
                    finish();
                }
            }
        });

        DensityUtil.setOswaldRegular(playingActivity, mExitTitle, mExitYesText, mExitNoText);
        DensityUtil.setNunitoRegularFont(mExitContent, playingActivity);

        setChoiceStartPopup(mExitPopupWindow, backContext);
        // Every dismissal undoes the dimming from setWindowAlphaPoint4 and restores the main
        // circle colour.
        mExitPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setMainColor();
                mExitPopupWindow.setFocusable(true);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Every exit path uses this slide-out transition, including the finish calls from the popups.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * The popup is built on first use. Showing it also stores RATE_DATA as true, so later screens
     * read isShowRateUs as true.
     */
    private void showRateUsPopup() {

        if (mRateUsPopupWindow == null) {
            initRateUpPopup();
        }
        setWindowAlphaPoint4();
        mRateUsPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        setRateValue();
    }

    private void setWindowAlphaPoint4() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
    }

    /**
     * The three buttons dismiss the popup before their own action. Because isTouchPopupOutside is
     * true, the dismiss listener stores the later choice and calls finish before rateUs, later or
     * noThinks runs.
     */
    private void initRateUpPopup() {
        mRateUsPopupWindow = new PopupWindow();
        mRateUsPopupWindow.setOutsideTouchable(false);

        View contentView;

        if (DensityUtil.isPad(this)) {
            contentView = LayoutInflater.from(this).inflate(R.layout.popup_feedback_pad, null);
        } else {
            contentView = LayoutInflater.from(this).inflate(R.layout.popup_feedback, null);
        }

        MyTextView tv_title = contentView.findViewById(R.id.tv_title_popup_feedback);
        TextView tv_content = contentView.findViewById(R.id.tv_content_popup_feedback);
        MyTextView tv_rateUsNow = contentView.findViewById(R.id.tv_rateUsNow_popup_feedback);
        MyTextView tv_later = contentView.findViewById(R.id.tv_later_popup_feedback);
        MyTextView tv_thanks = contentView.findViewById(R.id.tv_thanks_popup_feedback);
        RelativeLayout rl_rateUsNow = contentView.findViewById(R.id.rl_rateUsNow_popup_feedback);
        RelativeLayout rl_later = contentView.findViewById(R.id.rl_later_popup_feedback);
        RelativeLayout rl_thanks = contentView.findViewById(R.id.rl_thanks_popup_feedback);

        rl_rateUsNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mRateUsPopupWindow != null) {
                    mRateUsPopupWindow.dismiss();
                }
                rateUs();
            }
        });

        rl_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mRateUsPopupWindow != null) {
                    mRateUsPopupWindow.dismiss();
                }
                later();
            }
        });
        rl_thanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mRateUsPopupWindow != null) {
                    mRateUsPopupWindow.dismiss();
                }
                noThinks();
            }
        });

        DensityUtil.setOswaldRegular(this, tv_title, tv_rateUsNow, tv_later, tv_thanks);
        DensityUtil.setNunitoRegularFont(tv_content, this);


        setChoiceStartPopup(mRateUsPopupWindow, contentView);
        mRateUsPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setMainColor();
                mRateUsPopupWindow.setFocusable(true);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                if (isTouchPopupOutside) {
                    LogUtil.i("LOG", "isShowRateUs,isTouchPopupOutside");
                    setLaterValue();
                    finish();
                }
            }
        });

    }

    /**
     * Shared setup for both popups: wrap-content size, focusable and touchable, a background
     * drawable, and the popupwindowannimo animation.
     */
    public void setChoiceStartPopup(PopupWindow popup, View contentView) {
        popup.setContentView(contentView);
        popup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(false);
        popup.setAnimationStyle(R.style.popupwindowannimo);
    }

    /**
     * Tries to play the animated file through GifView. If that fails, it shows a still drawable
     * named after the file stem. Example: "squat.gif" shows drawable squat on phones and squat_pad
     * on tablets.
     */
    private void setGif(String gifFilePath) {
        LogUtil.i("fit", "gif 路径:" + gifFilePath);
        if (iv_showGif.setMovieResource(this, gifFilePath)) {
            if (iv_showLastGif.getVisibility() == View.VISIBLE) {
                iv_showLastGif.setVisibility(View.GONE);
            }
        } else {
            String filename = gifFilePath.substring(0, gifFilePath.indexOf("."));
            iv_showLastGif.setVisibility(View.VISIBLE);
            if (DensityUtil.isPad(this)) {
                int identifier = getResources().getIdentifier(getPackageName() + ":drawable/" + filename + "_pad", null, null);
                iv_showLastGif.setImageResource(identifier);
            } else {
                int identifier = getResources().getIdentifier(getPackageName() + ":drawable/" + filename, null, null);
                iv_showLastGif.setImageResource(identifier);
            }
        }
    }

    @Override
    public synchronized void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_exit_activity_playing:
                showBackPopup(true);
                break;
            case R.id.ib_details_activity_playing:

                // Rest entries have no details screen, so the tap is ignored and the workout keeps
                // running.
                if (exerciseData.get(currentAction).getExercise().toLowerCase().equals("rest")) {
                    break;
                }
                isPause = true;
                mCircularSurfaceView.setPause();
                tv_cutDown.setVisibility(View.GONE);
                ib_pause.setVisibility(View.VISIBLE);

                LogUtil.i("LOG", "currentAction=" + currentAction);

                Intent intent = new Intent(PlayingActivity.this, PlayViedioActivity.class);
                // The workout is already paused here. If the video entry for this exercise is
                // null, the method stops without opening the details screen and the workout stays
                // paused.
                if (videosData.size() > currentAction) {
                    if (videosData.get(currentAction) == null) {
                        break;
                    }
                    intent.putExtra("bootybuttA", videosData.get(currentAction));
                }
                if (currentAction < exerciseData.size()) {
                    intent.putExtra("exercise", exerciseData.get(currentAction).getExercise());
                    intent.putExtra("exercisePic", exerciseData.get(currentAction).getExercise_video_pic());
                }
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                Bundle mBundle3 = new Bundle();
                mBundle3.putString("exercise_id", exerciseData.get(currentAction).getExercise());
                mBundle3.putString("workout_name", eventString);
                mBundle3.putString("location", "workout_info");
                EventsHelper.getInstance().sendEventAndLog("view_exercise_info", mBundle3, "view_exercise_info exercise_id: "
                        + exerciseData.get(currentAction).getExercise() + ";workout_name:" + eventString + ";location:workout_inprogress");
                break;
            case R.id.ib_last_activity_playing:

                // Already on the first exercise: nothing changes. Otherwise the segment of the
                // exercise just left goes back to grey before the ready phase restarts.
                if (currentAction <= 0) {
                    currentAction = 0;
                    break;
                } else {
                    currentAction--;
                }
                if (imageViews.size() > currentAction + 1) {
                    imageViews.get(currentAction + 1).setBackgroundColor(getResources().getColor(R.color.gray));
                }
                jumpLastOrNextAction();
                break;
            case R.id.ib_next_activity_playing:

                // Already on the last exercise: nothing changes. Otherwise the new exercise's
                // segment is coloured before its ready phase starts.
                if (currentAction >= exerciseData.size() - 1) {
                    currentAction = exerciseData.size() - 1;
                    break;
                } else {
                    currentAction++;
                }

                if (imageViews.size() > currentAction) {
                    imageViews.get(currentAction).setBackgroundColor(getResources().getColor(R.color.workouts_color));
                }

                jumpLastOrNextAction();
                break;
            // Resumes the timer and the circle and swaps the resume button back for the countdown
            // label.
            case R.id.ib_pause_activity_playing:

                // Both helpers' last streams are resumed, as the countdown tap paused both.
                if (playResultForMainActivity != 0) {
                    mSoundHelperReady.resume(playResultForMainActivity);
                }
                if (playResult != 0) {
                    mSoundHelperController.resume(playResult);
                }

                ib_pause.setVisibility(View.GONE);
                tv_cutDown.setVisibility(View.VISIBLE);
                isPause = false;
                mCircularSurfaceView.setContinue();
                break;
            // Tapping the countdown label pauses. Both helpers' current streams are paused too,
            // and the pause is counted for the saved record.
            case R.id.tv_progresstime_activity_playing:

                if (playResultForMainActivity != 0) {
                    mSoundHelperReady.pause(playResultForMainActivity);
                }
                if (playResult != 0) {
                    mSoundHelperController.pause(playResult);
                }

                tv_cutDown.setVisibility(View.GONE);
                ib_pause.setVisibility(View.VISIBLE);
                isPause = true;
                mCircularSurfaceView.setPause();
                pause_times = pause_times + 1;

                Bundle mBundle = new Bundle();
                mBundle.putString("workout_name", eventString);
                mBundle.putString("exercise_id", "" + exerciseData.get(currentAction).getExercise());
                EventsHelper.getInstance().sendEventAndLog("workout_pause", mBundle, "workout_pause workout_name: "
                        + eventString + ";exercise_id:" + exerciseData.get(currentAction).getExercise());
                break;
            default:
                break;
        }
    }


    /**
     * Starts another cycle from the completion popup and logs the choice under the rate-prompt
     * event.
     */
    private void oneMoreTime() {

        isTouchPopupOutside = true;
        anotherCycle();

        Bundle mBundle = new Bundle();
        mBundle.putString("user_choice", "no，another_cycle");
        EventsHelper.getInstance().sendEventAndLog("popup_rateus", mBundle, "popup_rateus user_choice:  no，another_cycle");
    }

    /**
     * Stores the thanks choice, logs it and leaves the screen.
     */
    private void noThinks() {


        setNoThinks();

        Bundle mBundle = new Bundle();
        mBundle.putString("user_choice", "no");
        EventsHelper.getInstance().sendEventAndLog("popup_rateus", mBundle, "popup_rateus user_choice:  no");

        finish();
    }


    /**
     * Writes TOUCH_THANKS as true on an I/O worker; initPopup reads it back on the next screen.
     */
    private void setNoThinks() {

        final Scheduler.Worker worker2 = Schedulers.io().createWorker();
        worker2.schedule(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences = getSharedPreferences(ContastPool.TOUCH_THANKS, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();//创造编辑对象
                editor.putBoolean(ContastPool.TOUCH_THANKS, true);
                editor.apply();
                worker2.dispose();
            }
        });

    }

    /**
     * Stores the later choice, logs it and leaves the screen.
     */
    private void later() {

        setLaterValue();

        Bundle mBundle = new Bundle();
        mBundle.putString("user_choice", "maybe");
        EventsHelper.getInstance().sendEventAndLog("popup_rateus", mBundle, "popup_rateus user_choice:  maybe");
        finish();
    }

    /**
     * On an I/O worker, stores RATE_TYPE 2 with today's month and day and clears RATE_LATER, which
     * initPopup reads back as isLater.
     */
    private void setLaterValue() {
        final Scheduler.Worker worker1 = Schedulers.io().createWorker();
        worker1.schedule(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences1 = getSharedPreferences(ContastPool.LATER, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences1.edit();//创造编辑对象
                editor.putInt(ContastPool.RATE_TYPE, 2);
                editor.putInt(ContastPool.RATE_MONTH, Calendar.getInstance().get(Calendar.MONTH));
                editor.putInt(ContastPool.RATE_DAY, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                editor.putBoolean(ContastPool.RATE_LATER, false);
                editor.apply();
                worker1.dispose();
            }
        });

    }

    /**
     * Records the choice, opens the app's store page through RateUtil and closes this screen.
     */
    private void rateUs() {

        setRateUsValue();

        Bundle mBundle = new Bundle();
        mBundle.putString("user_choice", "yes");
        EventsHelper.getInstance().sendEventAndLog("popup_rateus", mBundle, "popup_rateus--user_choice:  yes");

        RateUtil.jumpAppHomePage(this);

        finish();
    }

    /**
     * Writes TOUCH_RATE_US as true on an I/O worker.
     */
    private void setRateUsValue() {
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences = getSharedPreferences(ContastPool.TOUCH_RATE_US, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();//创造编辑对象
                editor.putBoolean(ContastPool.TOUCH_RATE_US, true);
                editor.apply();
                worker.dispose();
            }
        });
    }


    /**
     * Clears the circle's progress and restores the main colour used outside the action phase.
     */
    private void restCircular() {

        mCircularSurfaceView.reset();
        setMainColor();
    }

    /**
     * Restarts the ready phase of currentAction with a fresh readyTime and zero elapsed time.
     * clickNext makes the next ready message in playSoundX skip its label update and the
     * first-exercise ready cue.
     */
    private void jumpLastOrNextAction() {
        clickNext = true;

        elapsedMillis = 0;
        state = STATE_READY;

        restCircular();

        if (exerciseData.size() > currentAction) {
            DataBean dataBean = exerciseData.get(currentAction);
            if (dataBean.getExercise().toLowerCase().equals("rest")) {
                ib_details.setVisibility(View.INVISIBLE);
            } else {
                ib_details.setVisibility(View.VISIBLE);
            }

            setGif(dataBean.getExercise_gif());

            tv_currentAction.setText(dataBean.getExercise());
            tv_currentState.setText(R.string.getReady);
            if (isResetSetting) {
                readyTime = stringToInt(dataBean.getGet_ready());
            } else {
                readyTime = settingReadyTime;
            }
            tv_cutDown.setText(readyTime + "");
            mCircularSurfaceView.setDuration(readyTime, false);
        }


        LogUtil.i("LOG", "currentAction=" + currentAction);
    }

    /**
     * Skips every tick while paused or once currentAction is past the list. Otherwise it hands
     * each 20 ms tick to excuteTimeTask.
     */
    class PlayTimerTask extends TimerTask {

        @Override
        public void run() {
            if (!isPause && currentAction < exerciseData.size()) {
                excuteTimeTask();

            }
        }
    }


    /**
     * Runs on the timer thread. UI changes from here go through post() or the handler; counters
     * and state are shared with the main thread, whose onClick takes the same lock.
     */
    public synchronized void excuteTimeTask() {
        // 每20ms调用一次，累计满1秒才执行一次逻辑
        elapsedMillis += 20;

        // Exact equality works because the counter starts at 0 and only ever grows by 20 or is
        // reset to 0.
        if (elapsedMillis == 1000) {
            Log.v("~~~~~~~~~", "执行子线程逻辑start");
            elapsedMillis = 0;
            // allTime counts only seconds that actually pass, since paused ticks never reach here.
            allTime++;

            if (state == STATE_READY) {

                if (mCircularSurfaceView != null && !mCircularSurfaceView.getIsCom()) {
                    mCircularSurfaceView.setIsCom(true);
                }

                if (readyTime > 0) {
                    readyTime--;
                }

                // The circle switches speed for the last four seconds of the ready phase.
                if (readyTime == 4) {
                    mCircularSurfaceView.setChangeSpeed(true);
                }

                // The ready phase ends. The action countdown is loaded and the circle takes the
                // action colour, so this second's message carries the full actionTime + 100.
                if (readyTime == 0) {
                    state = STATE_ACTION;
                    if (currentAction < exerciseData.size()) {
                        actionTime = stringToInt(exerciseData.get(currentAction).getTime_span());
                        mCircularSurfaceView.reset();
                        mCircularSurfaceView.setDuration(actionTime, true);

                        mCircularSurfaceView.setPointerColor(getResources().getColor(R.color.color_cicle_show2));
                        mCircularSurfaceView.setCircleProgressColor(getResources().getColor(R.color.color_cicle_show2));
                    }

                }

            } else if (state == STATE_ACTION) {
                if (!mCircularSurfaceView.getIsCom()) {
                    mCircularSurfaceView.setIsCom(true);
                }

                if (actionTime > 0) {
                    actionTime--;
                }

                // The circle switches speed for the last five seconds of the action.
                if (actionTime == 5) {
                    mCircularSurfaceView.setChangeSpeed(true);
                }

                // Reaching two seconds left counts the exercise as done for the record, even if
                // the user skips away before 0.
                if (actionTime == 2) {
                    Log.i("LOG", "currentAction=" + currentAction);
                    sport_action[currentAction] = 1;
                    play_counts++;
                }
                // Action over. Either the next exercise is loaded or, after the last one, the
                // workout ends.
                if (actionTime == 0) {

                    state = STATE_READY;
                    if (currentAction < exerciseData.size() - 1) {
                        currentAction++;
                        if (currentAction >= exerciseData.size()) {
                            return;
                        }
                        if (currentAction < exerciseData.size()) {

                            if (isResetSetting) {
                                readyTime = stringToInt(exerciseData.get(currentAction).getGet_ready());
                            } else {
                                readyTime = settingReadyTime;
                            }

                            //get_ready=0的时候
                            if (stringToInt(exerciseData.get(currentAction).getGet_ready()) == 0) {
                                // The ready phase is skipped: the state goes straight to ACTION
                                // with the full time_span. The message below then carries
                                // actionTime + 100, so playSoundX plays the begin cue at once.
                                state = STATE_ACTION;
                                ib_details.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ib_details.setVisibility(View.INVISIBLE);
                                    }
                                });
                                if (currentAction < exerciseData.size()) {
                                    tv_currentAction.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            tv_currentAction.setText(exerciseData.get(currentAction).getExercise());
                                            // Builds the next-up label by capitalising each word
                                            // of the next exercise's name; for example "glute
                                            // bridge" becomes "Glute Bridge". The last exercise
                                            // shows the workout-complete text instead.
                                            if (currentAction + 1 < exerciseData.size()) {
                                                String nextExercise = exerciseData.get(currentAction + 1).getExercise().toLowerCase();
                                                String nowStr[] = nextExercise.split(" ");
                                                String str = "";
                                                for (int i = 0; i < nowStr.length; i++) {
                                                    String tempStr = nowStr[i].substring(0, 1).toUpperCase() + nowStr[i].substring(1);
                                                    nowStr[i] = tempStr;
                                                    str = str + " " + tempStr;
                                                }
                                                tv_currentState.setText("Next Up: " + str);
                                            } else {
                                                tv_currentState.setText("Next Up: Workout Complete!");
                                            }
                                        }
                                    });
                                    actionTime = stringToInt(exerciseData.get(currentAction).getTime_span());
                                    mCircularSurfaceView.reset();
                                    mCircularSurfaceView.setDuration(actionTime, true);

                                    mCircularSurfaceView.setPointerColor(getResources().getColor(R.color.color_cicle_show2));
                                    mCircularSurfaceView.setCircleProgressColor(getResources().getColor(R.color.color_cicle_show2));
                                }

                            } else {
                                ib_details.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ib_details.setVisibility(View.VISIBLE);
                                    }
                                });

                                mCircularSurfaceView.reset();
                                mCircularSurfaceView.setDuration(readyTime, false);

                                mCircularSurfaceView.setPointerColor(getResources().getColor(R.color.color_cicle_show1));
                                mCircularSurfaceView.setCircleProgressColor(getResources().getColor(R.color.color_cicle_show1));
                            }
                        }
                        // View changes are posted to the main thread, because this method runs on
                        // the timer thread.
                        iv_showGif.post(new Runnable() {
                            @Override
                            public void run() {
                                if (currentAction < exerciseData.size()) {
                                    setGif(exerciseData.get(currentAction).getExercise_gif());
                                }
                            }
                        });
                        // The posted task reads currentAction when it runs, not when it was
                        // posted.
                        if (currentAction < imageViews.size()) {
                            imageViews.get(currentAction).post(new Runnable() {
                                @Override
                                public void run() {
                                    imageViews.get(currentAction).setBackgroundColor(getResources().getColor(R.color.workouts_color));
                                }
                            });
                        }

                    } else {

                        // Last exercise finished. Pausing stops further ticks from reaching this
                        // method until a restart clears isPause.
                        isPause = true;
                        mCircularSurfaceView.reset();
                        mCircularSurfaceView.setPause();


                        // The record is saved on its own thread. It reads and zeroes the shared
                        // counters there.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                saveSportRecord();
                            }
                        }).start();

                        // When more cycles remain, the list restarts from the first exercise after
                        // two spoken cues. The timer thread sleeps between them while the pause
                        // flag blocks its ticks.
                        if (currentCicleNumber != totalCicleNumver) {
                            currentCicleNumber++;
                            currentAction = 0;
                            this.elapsedMillis = 0;

                            ib_pause.post(new Runnable() {
                                @Override
                                public void run() {
                                    ib_details.setClickable(false);
                                    ib_pause.setVisibility(View.VISIBLE);
                                    ib_pause.setClickable(false);
                                    tv_cutDown.setVisibility(View.GONE);
                                }
                            });

                            playResult = play(mSysSoundCongratulations);

                            //这里需要睡眠2.5s
                            SystemClock.sleep(2500);

                            playResult = play(mSysSoundOneMoreTime);

                            //这里需要睡眠一秒钟
                            SystemClock.sleep(1000);

                            isPause = false;
                            mCircularSurfaceView.setContinue();

                            // Resets the gif, segment colours, labels and buttons for the first
                            // exercise on the main thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                    setGif(exerciseData.get(0).getExercise_gif());
                                    for (int i = 0; i < imageViews.size(); i++) {

                                        if (i == 0) {
                                            imageViews.get(0).setBackgroundColor(getResources().getColor(R.color.workouts_color));
                                        } else {
                                            imageViews.get(i).setBackgroundColor(getResources().getColor(R.color.gray));
                                        }

                                    }
                                    tv_currentAction.setText(exerciseData.get(0).getExercise());
                                    tv_currentState.setText("Get Ready");
                                    if (isResetSetting) {
                                        tv_cutDown.setText(exerciseData.get(0).getGet_ready());
                                    } else {
                                        tv_cutDown.setText(settingReadyTime + "");
                                    }
                                    tv_cutDown.setVisibility(View.VISIBLE);
                                    ib_pause.setVisibility(View.GONE);
                                    ib_details.setClickable(true);
                                    ib_pause.setClickable(true);
                                }
                            });

                            if (isResetSetting) {
                                readyTime = stringToInt(exerciseData.get(currentAction).getGet_ready());
                            } else {
                                readyTime = settingReadyTime;
                            }
                            mCircularSurfaceView.reset();
                            mCircularSurfaceView.setDuration(readyTime, false);

                            mCircularSurfaceView.setPointerColor(getResources().getColor(R.color.color_cicle_show1));
                            mCircularSurfaceView.setCircleProgressColor(getResources().getColor(R.color.color_cicle_show1));


                        } else {

                            // Last cycle done: the workout stays paused, the congratulation cue
                            // plays and completion is logged.
                            isPause = true;
                            mCircularSurfaceView.setPause();

                            ib_pause.post(new Runnable() {
                                @Override
                                public void run() {
                                    ib_pause.setVisibility(View.VISIBLE);
                                    tv_cutDown.setVisibility(View.GONE);
                                }
                            });

                            playResult = play(mSysSoundCongratulations);

                            Bundle mBundle = new Bundle();
                            mBundle.putString("workout_name", eventString);
                            AnalyticsCenter.getInstace().sendEvent2Firebase("workout_complete", mBundle);
                            DebugMessage.getInstance().writeDebugInfo(this, "workout_completeworkout_name: " + eventString);
                            // The popup waits for onResume when the screen is in the background,
                            // since isInBackground is only changed on the main thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isInBackground) {
                                        isCompleteInBackground = true;
                                    } else {
                                        showCompletePopup();
                                    }
                                }
                            });
                        }

                    }

                }

            }
            // Sends what = readyTime in the ready phase and actionTime + 100 in the action phase,
            // so MyHandler tells the phase from the range. Example: 25 seconds left of an action
            // sends 125, and 7 seconds of ready sends 7.
            Message message = Message.obtain();

            if (state == STATE_READY) {
                message.what = readyTime;
            }
            if (state == STATE_ACTION) {
                message.what = actionTime + 100;
            }
            handler.sendMessage(message);
        }


    }

    /**
     * Sets the pointer and progress arc of the circle to one colour resource.
     */
    private void setCircularViewColor(@ColorRes int color_id) {
        mCircularSurfaceView.setPointerColor(getResources().getColor(color_id));
        mCircularSurfaceView.setCircleProgressColor(getResources().getColor(color_id));
    }


    /**
     * Greys the circle in the colour of the phase it ended in. The another-cycle offer is shown
     * only when the rate prompt has been seen, later was not chosen or a rate or thanks button was
     * pressed, and the version is unchanged; otherwise the rate popup is shown.
     */
    private void showCompletePopup() {
        if (state == STATE_READY) {
            setCircularViewColor(R.color.color_cicle_hid);

        }
        if (state == STATE_ACTION) {
            setCircularViewColor(R.color.color_cicle_hid2);
        }

        if (isShowRateUs && (!isLater || isTouchRateUs || isTouchThanks) && !isChangeVersion) {

            mCircularSurfaceView.resetShow();
            showBackPopup(false);
        } else {

            mCircularSurfaceView.resetShow();
            showRateUsPopup();
        }

    }


    /**
     * Runs on the main thread each time the rate popup is shown; apply writes the preference in
     * the background.
     */
    private void setRateValue() {
        SharedPreferences sharedPreferences = getSharedPreferences(ContastPool.RATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();//创造编辑对象
        editor.putBoolean(ContastPool.RATE_DATA, true);
        editor.apply();
    }


    /**
     * Handles one timer message on the main thread: below 100 is the ready phase, 100 and up is
     * the action phase plus 100. It updates the countdown label and plays the cue due on that
     * second. A ready time of 10 is used in the ready-phase examples below.
     */
    private void playSoundX(int timeNow) {

        if (timeNow < 100) {
            //休息
            if (timeNow > 0) {
                tv_cutDown.setText(timeNow + "");
            }

            if (currentAction >= exerciseData.size()) {
                return;
            }

            // mResetSetting is the ready time minus one, taken from the same source
            // excuteTimeTask uses: the exercise's get_ready when isResetSetting is true,
            // otherwise the user's rest setting.
            int mResetSetting = 0;
            if (isResetSetting) {
                mResetSetting = stringToInt(exerciseData.get(currentAction).getGet_ready()) - 1;
            } else {
                mResetSetting = settingReadyTime - 1;
            }

            //播完count播放下一次通知
            if (timeNow == mResetSetting + 1 && currentAction != 0) {
                playResult = play(mSysSoundRest);
                isPause = true;
                mCircularSurfaceView.setPause();

                // While the main thread sleeps, isPause makes the timer skip its ticks, so the
                // countdown is held back 300 ms while the cue starts.
                try {
                    SystemClock.sleep(300);
                } catch (Exception e) {

                }
                isPause = false;
                mCircularSurfaceView.setContinue();
                mCircularSurfaceView.setIsCom(true);


                if (!clickNext) {
                    if (currentAction < exerciseData.size()) {
                        tv_currentAction.setText(exerciseData.get(currentAction).getExercise());
                    }
                    tv_currentState.setText("Get Ready");
                }

            }

            if (!clickNext) {
                if (currentAction < exerciseData.size()) {
                    tv_currentAction.setText(exerciseData.get(currentAction).getExercise());
                }
                tv_currentState.setText("Get Ready");
            }

            // One second into the ready phase, for example at 9: the first exercise gets the ready
            // cue unless it was reached by a skip. Other exercises get the switch-sides cue when
            // their body part is anything but "/", and the next cue otherwise.
            if (timeNow == mResetSetting) {
                mCircularSurfaceView.setIsCom(true);
                //首次进来声音
                if (currentAction == 0) {
                    if (!clickNext) {
                        playResultForMainActivity = mSoundHelperReady.playReady();
                    }
                } else {

                    Log.i("LOG", "exerciseData=" + exerciseData + ";exerciseData.size=" + exerciseData.size() + ";currentAction=" + currentAction);
                    if (!exerciseData.get(currentAction).getBody_part().equals("/")) {
                        playResult = play(mSysSoundSwitchSides);
                    } else {
                        playResultForMainActivity = mSoundHelperReady.playNext();
                    }
                }
            }

            clickNext = false;
            //第二次程序
            if (timeNow == mResetSetting - 1) {
                //第一步
                if (currentAction == 0) {
                    if (!exerciseData.get(currentAction).getBody_part().equals("/")) {
                        playResult = play(mSysSoundSwitchSides);
                    } else {
                        playResultForMainActivity = mSoundHelperReady.playNext();
                    }
                } else {
                    // Other exercises hear their own name two seconds into the ready phase, for
                    // example at 8.
                    playResult = play(currentAction);
                }
            }

            // The first exercise hears its name one second later than the others, for example at
            // 7, since its 8 is taken by the switch or next cue.
            if (timeNow == mResetSetting - 2 && currentAction == 0) {

                try {
                    playResult = play(currentAction);
                } catch (Exception e) {

                }

            }

            // The tick sound plays between the spoken parts and the final three; with a ready time
            // of 10 that means 6, 5 and 4.
            if (is_play_count && timeNow > 3 && timeNow < mResetSetting - 2) {
                playResult = play(mSysSoundCountDown);
            }

            //倒计时声音
            playCountDown(timeNow);
        } else {


            // Removes the action offset, so timeNow is the seconds left in the action.
            timeNow = timeNow - 100;


            if (timeNow > 0) {
                tv_cutDown.setText(timeNow + "");
            }

            //执行一次

            int allTime = stringToInt(exerciseData.get(currentAction).getTime_span());
            // Only the first action message carries the full time_span, so this runs once per
            // exercise: it sets the labels, plays begin and then ding, and holds the countdown for
            // 300 ms in between.
            if (timeNow == allTime) {
                tv_currentAction.setText(exerciseData.get(currentAction).getExercise());
                if (currentAction + 1 < exerciseData.size()) {
                    String nextExercise = exerciseData.get(currentAction + 1).getExercise().toLowerCase();
                    String nowStr[] = nextExercise.split(" ");

                    String str = "";
                    for (int i = 0; i < nowStr.length; i++) {
                        String tempStr = nowStr[i].substring(0, 1).toUpperCase() + nowStr[i].substring(1);
                        nowStr[i] = tempStr;
                        str = str + " " + tempStr;
                    }
                    tv_currentState.setText("Next Up: " + str);
                } else {
                    tv_currentState.setText("Next Up: Workout Complete!");
                }
                playResult = play(mSysSoundBegan);
                isPause = true;
                mCircularSurfaceView.setPause();
                Log.v("~~~~~~~~", "播放声音stop 300");
                try {
                    SystemClock.sleep(300);
                } catch (Exception e) {

                }

                playResult = play(mSysSoundDing);
                isPause = false;
                mCircularSurfaceView.setContinue();
                mCircularSurfaceView.setIsCom(true);
            }

            // The exercise name plays two seconds in; with a time_span of 30 that is at 28 left.
            if (timeNow == allTime - 2) {
                playResult = play(currentAction);
            }

            // Integer halving: 30 gives the halfway cue at 15, and 25 gives it at 12.
            if (timeNow == allTime / 2) {
                playResult = play(mSysSoundHalfWayThere);
            }

            // With a time_span of 30 the tick sound covers 26 down to 4, then playCountDown speaks
            // the final three.
            if (is_play_count && timeNow > 3 && timeNow < allTime - 3) {
                playResult = play(mSysSoundCountDown);
            }

            playCountDown(timeNow);
        }
    }

    private void setMainColor() {
        mCircularSurfaceView.setPointerColor(getResources().getColor(R.color.workouts_color));
        mCircularSurfaceView.setCircleProgressColor(getResources().getColor(R.color.workouts_color));
    }

    /**
     * A back press while the exit popup is absent or already showing finishes at once. A back
     * press while the rate popup shows also finishes. Otherwise it opens the stop question, which
     * pauses the workout.
     */
    @Override
    public void onBackPressed() {

        if (mExitPopupWindow != null && !mExitPopupWindow.isShowing()) {
            if (mRateUsPopupWindow != null && mRateUsPopupWindow.isShowing()) {
                finish();
                return;
            }
            if (mExitPopupWindow != null && mExitPopupWindow.isShowing()) {
                //让其消失
                if (isShowExitPopup) {
                    mExitPopupWindow.dismiss();
                } else {
                    finish();
                }
                return;
            }
            showBackPopup(true);
        } else {
            finish();
        }

    }

    /**
     * Holds the activity weakly, so queued messages do not keep a finished screen alive; a message
     * that arrives after the activity is gone is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PlayingActivity> mActivity;

        public MyHandler(PlayingActivity activity) {
            mActivity = new WeakReference<PlayingActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            PlayingActivity activity = mActivity.get();
            super.handleMessage(message);
            if (activity == null) {
                return;
            }
            // Every message value from excuteTimeTask is zero or more, so each one plays its cues
            // and advances the elapsed-time label by one second.
            if (message.what >= 0) {
                activity.playSoundX(message.what);
                activity.updateTotalTime();
            }
        }

    }

    /**
     * Restarts from the first exercise after the completion popup. state is already READY from the
     * end of the last action, and clearing isPause lets the timer ticks through again.
     */
    private void anotherCycle() {

        isPause = false;
        mCircularSurfaceView.setContinue();
        currentCicleNumber = 1;
        currentAction = 0;
        elapsedMillis = 0;

        tv_cutDown.setVisibility(View.VISIBLE);
        ib_pause.setVisibility(View.GONE);

        tv_currentAction.setText(exerciseData.get(0).getExercise());
        tv_currentState.setText(R.string.getReady);
        if (isResetSetting) {
            tv_cutDown.setText(exerciseData.get(0).getGet_ready());
        } else {
            tv_cutDown.setText(settingReadyTime + "");
        }
        setGif(exerciseData.get(0).getExercise_gif());
        for (int i = 0; i < imageViews.size(); i++) {

            if (i == 0) {
                imageViews.get(0).setBackgroundColor(getResources().getColor(R.color.workouts_color));
            } else {
                imageViews.get(i).setBackgroundColor(getResources().getColor(R.color.gray));
            }

        }

        if (isResetSetting) {
            readyTime = stringToInt(exerciseData.get(currentAction).getGet_ready());
        } else {
            readyTime = settingReadyTime;
        }

        mCircularSurfaceView.setIsCom(true);
        mCircularSurfaceView.setDuration(readyTime, false);


        restCircular();
    }


    /**
     * Runs on a background thread when the last exercise ends. It copies and zeroes the counters,
     * then inserts a row only if at least one second was counted.
     */
    private void saveSportRecord() {
        LogUtil.i("fit", "saveSportRecord");
        // Counters are copied and zeroed first, so a following cycle starts its own counts from 0.
        int i_pause_times = pause_times;
        int iAllTime = allTime;
        int iPlay_counts = play_counts;

        pause_times = 0;
        allTime = 0;
        play_counts = 0;

        String str = "";
        // Each value is put in front of the string built so far, so the string holds the slots in
        // reverse order: slots 1, 1, 0 become "0 1 1 ".
        for (int i = 0; i < sport_action.length; i++) {
            str = sport_action[i] + " " + str;
        }

        // Integer percent capped at 100; for example 5 of 8 exercises gives 62.
        int iPercent = 100;
        if (iPlay_counts < exerciseData.size()) {
            iPercent = 100 * iPlay_counts / exerciseData.size();
        }

        // Example: 125 seconds is stored as "2 Min 5 Sec.".
        int iMins = iAllTime / 60;
        int iSec = iAllTime % 60;
        String strMin = "";
        if (mintune < 10) {
            strMin = "0" + mintune;
        } else {
            strMin = String.valueOf(mintune);
        }
        // Hours from noon are shown as 12-hour PM time, and hour 0 and 12 as 12. For example,
        // 15:07 gives "3:07  PM".
        if (hour >= 12) {
            contentValues.put(SportBean.SPORT_DATE_TIME, (hour == 12 ? 12 : hour - 12) + ":" + strMin + "  PM");
        } else {
            contentValues.put(SportBean.SPORT_DATE_TIME, (hour == 0 ? 12 : hour) + ":" + strMin + "  AM");
        }

        LogUtil.i("fit", "iAllTime:" + iAllTime);
        // A workout with no counted seconds writes nothing, but the counters and slots are still
        // reset below.
        if (iAllTime > 0) {
            contentValues.put(SportBean.SPORT_ACTION_COUNT, exerciseData.size());
            contentValues.put(SportBean.SPORT_DATE_YEAR, year);
            contentValues.put(SportBean.SPORT_DATE_MONTH, month);
            contentValues.put(SportBean.SPORT_DATE_DAY, day);
            contentValues.put(SportBean.SPORT_PAUSE, "" + i_pause_times);
            contentValues.put(SportBean.SPORT_COMPLETE, iPercent + "%");
            contentValues.put(SportBean.SPORT_ACTION, str);
            contentValues.put(SportBean.SPORT_TIME, iMins + " Min " + iSec + " Sec.");

            sqLiteDatabase.insert(CalendarMainActivity.DATABASE_TABLE_NAME, null, contentValues);

            LogUtil.i("fit", ">>>>>>yerr=" + year + ";month=" + month + ";day=" + day + ";pause_times=" + i_pause_times + ">>>>>>complete:" + iPercent + "."
                    + ">>>>>action:" + str + ">>>>>times:" + iMins + "m" + iSec + "s" + ">>>>>>time:" + hour + ":" +
                    strMin + ">>>>>count:" + exerciseData.size());
        }
        // The start time is taken again, so the next cycle's record carries its own start time.
        hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);//当前小时
        mintune = Calendar.getInstance().get(Calendar.MINUTE);//当前分钟
        // Every slot is set to 2 once a cycle has been saved; only actions that reach two seconds
        // left in the next cycle become 1 again.
        for (int i = 0; i < sport_action.length; i++) {
            sport_action[i] = 2;
        }
        LogUtil.i("fit", "saveSportRecord-OVER");
    }
    /*保存运动记录完毕*/


    ///**************************************************** popupwindow show **************************/
    private void showBackPopup(boolean isShowExitPopup) {
        /**
         *显示弹出框
         */
        this.isShowExitPopup = isShowExitPopup;
        // In stop mode a running workout is paused first, and the countdown label is swapped for
        // the resume button.
        if (this.isShowExitPopup) {
            if (!isPause) {
                ib_pause.setVisibility(View.VISIBLE);
                tv_cutDown.setVisibility(View.GONE);
                isPause = true;
                mCircularSurfaceView.setPause();
            }
        }
        // The same popup views get the stop-question texts or the another-cycle texts, depending
        // on the mode.
        if (isShowExitPopup) {
            mExitTitle.setText(getResources().getString(R.string.stop));
            mExitContent.setText(getResources().getString(R.string.content_popup_back));
            mExitYesText.setText(getResources().getString(R.string.yes));
            mExitNoText.setText(getResources().getString(R.string.no));
        } else {
            mExitTitle.setText(getResources().getString(R.string.title_popup_feedback));
            mExitContent.setText(getResources().getString(R.string.content_popup_another));
            mExitYesText.setText(getResources().getString(R.string.ok));
            mExitNoText.setText(getResources().getString(R.string.not_now));
        }

        // The window is dimmed to 0.4 behind the popup; the popup's dismiss listener sets it back
        // to 1.
        setWindowAlphaPoint4();
        setMainColor();
        mExitPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }


    /**
     * Logs the quit choice with the current exercise name. Any exception, such as an index past
     * the list, is caught and nothing is sent.
     */
    private void sendQuitEvent(String status) {

        try {
            String exercise_name = exerciseData.get(currentAction).getExercise();

            Bundle mBundle = new Bundle();
            mBundle.putString("workout_name", eventString);
            mBundle.putString("exercise_name", exercise_name);
            mBundle.putString("user_choice", status);

            EventsHelper.getInstance().sendEventAndLog("workout_quit", mBundle, "workout_quit:workout_name--" + eventString
                    + "   exercise_name:" + exercise_name
                    + "  user_choice:" + status);
        } catch (Exception e) {

        }
    }
}
