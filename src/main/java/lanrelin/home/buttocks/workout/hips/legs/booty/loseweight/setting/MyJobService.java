/*
 * Runs the workout reminder on Lollipop and later. The system starts this job about every 20
 * seconds, and onStartJob hands its parameters to a main-looper handler. The handler finishes the
 * job, calls checkShowNotification and, if that returns true, showNotification, then schedules the
 * next job with startJobService. Decisions depend on SharedPreferences shared with
 * NotificationService: the reminder switch, the reminder hour, minute and day, a changed-time
 * flag, and the last recorded hour, minute and day. A true result from checkShowNotification has
 * already recorded the current minute, which stops later runs in the same minute from notifying
 * again.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.setting;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.R;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.home.MainActivity;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay.ContastPool;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class MyJobService extends JobService {
    /**
     * The channel id is used both to create the channel and to build the notification, so the two
     * must stay equal.
     */
    final String CHANNEL_ID = "channel_id_1";
    final String CHANNEL_NAME = "channel_name_1";
    /**
     * Handler() with no looper binds to the thread that creates the service, so this callback runs
     * there and not on the job's binder thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            final JobParameters job = (JobParameters) msg.obj;
            // The job is finished first with needsReschedule true; the explicit cancel and
            // schedule in startJobService then replace whatever the scheduler queued.
            jobFinished(job, true);
            if (checkShowNotification()) {
                showNotification();
            }
            startJobService();
            return true;
        }
    });

    /**
     * Returns true only if app notifications are enabled, the reminder switch is on (default
     * true), and the clock is in the stored hour and minute (default 21:00). It also requires that
     * the same-day rule passes and that this minute of this day of year is not yet recorded.
     * Example: reminder at 21:00, stored day 150, today 150, changed flag false gives false; on
     * day 151 with no record for 21:00 on day 151, it saves the record and returns true.
     */
    public boolean checkShowNotification() {
        boolean enabled = NotificationsUtils.isNotificationEnabled(this);
        if (enabled) {
            boolean trun = getSharedPreferences(ContastPool.REMINDER_TURN, Context.MODE_PRIVATE).getBoolean(ContastPool.REMINDER_TURN_DATA, true);
            if (!trun) return false;
            SharedPreferences sPre_ = getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE);
            int hour = sPre_.getInt(ContastPool.REMINDER_TIME_HOUR, 21);
            int minute = sPre_.getInt(ContastPool.REMINDER_TIME_MINUTE, 0);
            // DAY_OF_YEAR runs from 1 to 366, so the default of 0 never equals today and skips the
            // same-day block.
            int day = sPre_.getInt(ContastPool.REMINDER_TIME_DAY, 0);
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(System.currentTimeMillis());
            if (instance.get(Calendar.HOUR_OF_DAY) == hour && instance.get(Calendar.MINUTE) == minute) {
                boolean is_change_time = sPre_.getBoolean(ContastPool.STR_IS_CHANGE_TIME, true);
                if (day != instance.get(Calendar.DAY_OF_YEAR)) {
                    //不是当天,继续判断记录
                } else {
                    //当天且时间没有改变过,不显示
                    if (!is_change_time) {
                        return false;
                    }
                }
                //判断是否已经记录过啦
                int hour_record = sPre_.getInt(ContastPool.RECORD_TIME_HOUR, 0);
                int minute_record = sPre_.getInt(ContastPool.RECORD_TIME_MINUTE, 0);
                int day_record = sPre_.getInt(ContastPool.RECORD_TIME_DAY, 0);
                // The record defaults are 0/0/0, and day 0 never matches, so the first match at a
                // reminder time always passes.
                if (hour_record == instance.get(Calendar.HOUR_OF_DAY) && minute_record == instance.get(Calendar.MINUTE) && day_record == instance.get(Calendar.DAY_OF_YEAR)) {
                    return false;//已经记录过啦
                }
                // The record is written asynchronously, so it is not yet stored when this returns;
                // the next job, about 20 seconds later, is expected to see it.
                saveRecordTime(instance.get(Calendar.HOUR_OF_DAY), instance.get(Calendar.MINUTE));
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Stores the given hour and minute, plus today's day of year read when the write runs, on an
     * RxJava IO worker; apply() makes the disk write asynchronous too, and the worker is disposed
     * after use.
     */
    public void saveRecordTime(final int hour, final int minute) {
        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(System.currentTimeMillis());
                SharedPreferences sharedPreferences = getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putInt(ContastPool.RECORD_TIME_HOUR, hour);
                edit.putInt(ContastPool.RECORD_TIME_MINUTE, minute);
                instance = Calendar.getInstance();
                edit.putInt(ContastPool.RECORD_TIME_DAY, instance.get(Calendar.DAY_OF_YEAR));
                edit.apply();
                worker.dispose();

            }
        });
    }

    /**
     * Writes the changed-time flag on an IO worker. With false and a stored reminder day equal to
     * today, checkShowNotification returns false for the rest of that day.
     */
    public void saveIsChanged(final boolean isChanged) {
        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences = getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putBoolean(ContastPool.STR_IS_CHANGE_TIME, isChanged);
                edit.apply();
                worker.dispose();

            }
        });
    }

    public void showNotification() {
        saveIsChanged(false);//不是改变了啊
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes every notification this app has posted before posting the new one.
        notificationManager.cancelAll();
        // Channels exist only from Android 8 on; creating a channel with an existing id does not
        // replace it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT with request code 0 updates the extras of any matching earlier
        // PendingIntent instead of creating a second one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentTitle("Hey, it's time to workout!");
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setContentIntent(pendingIntent);
        Notification build = mBuilder.build();
        build.flags |= Notification.FLAG_AUTO_CANCEL;
        // Assigning sound on the built notification overrides the builder's default sound; from
        // Android 8 the channel's sound applies instead.
        Uri sound = Uri.parse("android.resource://" + getPackageName() + "/2131492898");
        build.sound = sound;
        // The fixed id 0 means a repeat post replaces the earlier notification rather than
        // stacking.
        notificationManager.notify(0, build);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void startJobService() {
        // Job id 0 is reused on every call.
        JobInfo.Builder builder = new JobInfo.Builder(0, new ComponentName(getPackageName(), MyJobService.class.getName()));
        //需要任意网络
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        //重启后保留任务
        builder.setPersisted(true);
        //不需要充电
        builder.setRequiresCharging(false);
        //不需要等待设备空闲
        builder.setRequiresDeviceIdle(false);
        //20秒做一次工作
        builder.setMinimumLatency(20000);
        // Minimum latency and override deadline are both 20000 ms, so the job runs about 20
        // seconds later whether or not the network constraint is met.
        builder.setOverrideDeadline(20000);
        final JobInfo jobInfo = builder.build();

        JobScheduler js = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        // cancelAll drops every pending job of this app, not just id 0, before the single new job
        // is scheduled.
        js.cancelAll();
        js.schedule(jobInfo);
    }
    @Override
    public boolean onStartJob(JobParameters params) {
        Message msg = Message.obtain();
        msg.obj = params;
        handler.sendMessage(msg);
        // True tells the scheduler the work continues after return; the handler later calls
        // jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Clearing queued messages keeps a stopped job from reaching jobFinished, the notification
        // check, or rescheduling through the handler.
        handler.removeCallbacksAndMessages(null);
        return false; //表明调用jobFinished之后 不用再次调用
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Applies only if the service is started with startService; the job scheduler binds to it
        // instead.
        return START_STICKY;
    }
}
