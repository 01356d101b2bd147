/*
 * Shows the workout reminder through a started service. Each start rebuilds the notification, then
 * runs a single background thread, kept in a static field, that wakes every 5 seconds. The thread
 * posts notification id 100 when the reminder switch is on, the clock matches the static hour and
 * minute, and this minute of this day of year is not yet recorded. It records each post
 * synchronously in the same preference keys that MyJobService uses. The static fields are shared
 * with the thread and with the setters; setTurn(false) ends the loop after its current pass.
 * onDestroy starts the service again below Android 8.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.setting;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.R;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data.LogUtil;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.home.MainActivity;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay.ContastPool;

public class NotificationService extends Service {

    /**
     * Static so cancelNotification can reach it without an instance; it stays null until the first
     * onStartCommand.
     */
    public static NotificationManager messageNotificatioManager;
    private PendingIntent pendingIntent;
    private Notification notification;
    /**
     * Poll interval in milliseconds; at 5000 a matching minute is checked about 12 times, and the
     * record keeps that to one post.
     */
    private int notifyTime = 5000;
    /**
     * Hour and minute both 0 mean not loaded, so the loop reads them from preferences; a reminder
     * set to 00:00 is therefore reloaded on every pass.
     */
    protected static int hour;
    protected static int minute;
    protected static int day;
    /**
     * Loop condition of the polling thread. Once set to false, a later start creates a thread that
     * exits at once unless setTurn(true) is called first.
     */
    protected static boolean trun = true;
    protected static boolean reminderTurn = true;
    private static Thread poller;
    private SharedPreferences sharedPreferences_hour;
    private SharedPreferences sharedPreferences_minute;
    private SharedPreferences remindOn;


    public  int getMinute() {

        return minute;
    }

    /**
     * Takes effect on the thread's next pass, because the loop reads the static field each time.
     */
    public void setMinute(int mminute) {
        minute = mminute;

    }



    public  void setTurn(boolean is_turn) {

        trun = is_turn;
    }

    public  void setHour(int mhour) {
        hour = mhour;

    }



    @Override

    public void onDestroy() {

        super.onDestroy();

        Intent intent = new Intent();

        intent.setClass(this, NotificationService.class);
        // From Android 8, apps in the background may not start background services, so the restart
        // is skipped there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startService(intent);
        }

        LogUtil.i("notifa", "service>>>>>>onDestory");
    }


    public static  void cancelNotification() {
        // Id 100 is the id the polling thread posts with; the call does nothing before the manager
        // is set.
        if (messageNotificatioManager != null) messageNotificatioManager.cancel(100);

    }


    /**
     * Rebuilds the notification and reloads the switch and day on every start, even when the
     * thread is already running.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);

        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        mBuilder.setContentTitle("Hey, it's time to workout!");


        mBuilder.setAutoCancel(true);
        mBuilder.setOngoing(false);
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);


        messageNotificatioManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(this, MainActivity.class); //点击后需跳转的页面
        // Extra read by MainActivity when the notification is tapped.
        notificationIntent.putExtra("CALENCE", true);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 100 differs from MyJobService's 0, so the two PendingIntents do not
        // overwrite each other's extras.
        pendingIntent = PendingIntent.getActivity(this,
                100, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        notification = mBuilder.build();
        Uri sound = Uri.parse("android.resource://" + getPackageName() + "/2131492898");
        notification.sound = sound;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mBuilder.setAutoCancel(true);//上述常用为了清除通知,也可以setFlagse()
        remindOn = getSharedPreferences(ContastPool.REMINDER_TURN, Context.MODE_PRIVATE);
        sharedPreferences_hour = getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE);
        day = sharedPreferences_hour.getInt(ContastPool.REMINDER_TIME_DAY, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        reminderTurn = remindOn.getBoolean(ContastPool.REMINDER_TURN_DATA, true);
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // One polling thread serves every start: another start leaves it running alone.
        if (poller != null && poller.isAlive()) {
            // Fields rebuilt above still reach the running thread, which reads notification,
            // reminderTurn and the static time on every pass.
            return START_STICKY_COMPATIBILITY;
        }
        poller = new Thread(new Runnable() {
            @Override

            public void run() {

                while (trun) {
                    //时间未设置时读取提醒设置

                    if (hour == 0 && minute == 0) {
                        sharedPreferences_hour = getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE);
                        sharedPreferences_minute = getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE);
                        hour = sharedPreferences_hour.getInt(ContastPool.REMINDER_TIME_HOUR, 21);
                        minute = sharedPreferences_minute.getInt(ContastPool.REMINDER_TIME_MINUTE, 0);
                        remindOn = getSharedPreferences(ContastPool.REMINDER_TURN, Context.MODE_PRIVATE);
                        reminderTurn = remindOn.getBoolean(ContastPool.REMINDER_TURN_DATA, true);
                        day = sharedPreferences_hour.getInt(ContastPool.REMINDER_TIME_DAY, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

                    }
                    LogUtil.i("hour:", String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
                    LogUtil.i("minute:", String.valueOf(Calendar.getInstance().get(Calendar.MINUTE)));
                    // Example: with a 7:30 reminder, a pass at 7:30:02 posts and records 7:30 for
                    // today; passes at 7:30:07 and later find the record and skip; at 7:31 nothing
                    // matches.
                    if (hour == Calendar.getInstance().get(Calendar.HOUR_OF_DAY) &&
                            minute == Calendar.getInstance().get(Calendar.MINUTE) &&
                            reminderTurn) {
                        //相等时判断 这个时间记录过 如果没有记录过才  notify() 否则不要记录
                        SharedPreferences sPre_ = getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE);
                        int hour_record = sPre_.getInt(ContastPool.RECORD_TIME_HOUR, 0);
                        int minute_record = sPre_.getInt(ContastPool.RECORD_TIME_MINUTE, 0);
                        int day_record = sPre_.getInt(ContastPool.RECORD_TIME_DAY, 0);
                        Calendar instance = Calendar.getInstance();
                        instance.setTimeInMillis(System.currentTimeMillis());
                        if (hour_record == instance.get(Calendar.HOUR_OF_DAY) && minute_record == instance.get(Calendar.MINUTE) && day_record == instance.get(Calendar.DAY_OF_YEAR)) {
                            //如果这个时间是记录过的(同一分钟 同一天 ) 就 不显示
                        } else {
                            notification.when = System.currentTimeMillis();
                            messageNotificatioManager.notify(100, notification);
                            // saveRecordTime commits synchronously on this thread, so the pass 5
                            // seconds later already sees the record.
                            saveRecordTime(instance.get(Calendar.HOUR_OF_DAY), instance.get(Calendar.MINUTE));
                        }


                    }
                    // day tracks the current day of month only; it plays no part in whether the
                    // notification is posted.
                    if (day != Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                        //定时时间到达了不是同一天记录日子
                        day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

                    }

                    SystemClock.sleep(notifyTime);

                }

            }

        });
        poller.start();
        LogUtil.i("notifa",
                ">>>onStartCommand>>>>hour" + hour + ">>>>>>>>>minute" + minute + ">>>>>>>>>calendar" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                        + ">>>>>calendar" + Calendar.getInstance().get(Calendar.MINUTE));

        return START_STICKY_COMPATIBILITY;
    }

    /**
     * Same keys as MyJobService.saveRecordTime, so a post by either path also blocks the other for
     * that minute; the day stored is the current day of year.
     */
    public void saveRecordTime(int hour, int minute) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
        SharedPreferences sharedPreferences = getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(ContastPool.RECORD_TIME_HOUR, hour);
        edit.putInt(ContastPool.RECORD_TIME_MINUTE, minute);
        instance = Calendar.getInstance();
        edit.putInt(ContastPool.RECORD_TIME_DAY, instance.get(Calendar.DAY_OF_YEAR));
        edit.commit();
    }

    @Override

    public IBinder onBind(Intent arg0) {
        // The service is started, not bound, so binding yields no interface.
        return null;
    }


    /**
     * Registers a new MyReceiver for connectivity changes at the highest priority; on pre-Lollipop
     * devices that receiver starts this service again.
     */
    public void onStart(Intent intent, int startid) {

        super.onStart(intent, startid);

        IntentFilter localIntentFilter = new IntentFilter();

        localIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        localIntentFilter.setPriority(Integer.MAX_VALUE);

        MyReceiver localMyReceiver = new MyReceiver();

        registerReceiver(localMyReceiver, localIntentFilter);

    }

}
