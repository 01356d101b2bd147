/*
 * The app's settings screen. It covers the workout reminder and countdown switches, bottom-sheet
 * pickers for reminder time, rest interval and weight unit, a reset confirmation dialog, and rows
 * that open the store, email, and web pages. Choices are kept in fields while the screen is open.
 * The reminder on/off flag and the weight unit are saved right away; everything else is written to
 * SharedPreferences in onStop on a background worker. A value of -1 means "no pending change" for
 * the rest interval, circuit and weight unit. NotificationService's static fields are updated
 * alongside so the reminder uses the current on/off state and time.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.setting;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.R;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.customWidget.MyTextView;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.customWidget.SwitchButton;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data.EventsHelper;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data.LogUtil;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay.ContastPool;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.util.DensityUtil;

/**
 * Acts as its own click listener, so a single onClick switch on view id handles the rows, popup
 * buttons and links.
 */
public class SettingMainActivity extends AppCompatActivity implements View.OnClickListener {
    private ExpandLayout timeLy;
    private RelativeLayout restIntLy, rateLy, contactLy, restSetLy, weightLy;
    private ExpandLayout time_set;
    private ImageButton backBt;
    private SwitchButton reminderSw, countSw;
    /**
     * Each popup is built once during initView and reused every time it is shown; the circuit
     * popup gets a dismiss listener but no content.
     */
    private PopupWindow popup_setTimeLoopView, popup_setRestLoopView, popup_setCircuitLoopView,
            rest_setting_popupWindow, popup_setWeightLoopView;
    /**
     * The pickers belong to the popup content views, not the activity layout, so setSettingPopup
     * must assign them before setLoop fills them.
     */
    private LoopView lv_setTimeHour, lv_setTimeMin, lv_setRest, lv_setWeight;
    /**
     * -1 means nothing chosen yet. initView sets time_set_h and time_set_m to the stored reminder
     * time, while rest_time, circuit_data and weight_dada stay -1 until a picker "done" or a
     * reset.
     */
    private int time_set_h = -1, time_set_m = -1, rest_time = -1, circuit_data = -1, weight_dada = -1;
    /**
     * Static, so the intent outlives this activity instance; the null checks below create it at
     * most once while it stays set.
     */
    public static Intent intentNotification;
    /**
     * Built directly with new, so its setters change only this object; the static
     * NotificationService fields set next to them are shared by every instance.
     */
    public NotificationService notificationService = new NotificationService();
    /**
     * Picker indices; the hour default of 21 matches the default reminder hour. An hour or minute
     * index equals its value because the lists start at 00.
     */
    private int position_hour = 21, position_min = 0, position_rest, position_weight;
    private int hour, minute;
    private TextView timeHourTx, timeMinuteTx, restIntTx, weightTx;
    /**
     * The change flags are set by the time picker listeners and cleared by "done", so "done"
     * applies only the wheels the user moved. isReset stays true until a rest interval is
     * confirmed and is saved in onStop.
     */
    private boolean isHourChange = false, isMinChange = false,
            isReset = true;
    private MyTextView reminder, time, count, restInt, rate,
            contact, restSet, weight;
    /**
     * Filled by setLoop; the rest list holds the labels "10s" through "60s".
     */
    private ArrayList<String> listH = new ArrayList<>(), listM = new ArrayList<>(), listRest = new ArrayList<>();
    /**
     * Index 0 is lbs and index 1 is kg; the stored unit code is the index plus one.
     */
    private List<String> listWeight = Arrays.asList("lbs", "kg");
    private MyTextView setting_sign;
    /**
     * Whether notifications are enabled for the app at system level; re-read in onCreate and
     * onResume.
     */
    private boolean isNotifyEnoble = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pad and phone layouts are used interchangeably, so both must contain every view id
        // looked up in initView.
        if (DensityUtil.isPad(this))
            setContentView(R.layout.activity_setting_main_pad);
        else
            setContentView(R.layout.activity_setting_main);
        isNotifyEnoble = NotificationsUtils.isNotificationEnabled(SettingMainActivity.this);
        LogUtil.i("isNotifyEnoble=" + isNotifyEnoble);
        // On KitKat the status bar is made translucent; on Lollipop and later that flag is cleared
        // again and the bar is painted with the app colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.workouts_top_coclor));
        }
        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initView runs before the switch listeners are attached, so its initial setChecked calls
        // do not trigger the listeners' service and preference side effects.
        initView();
        reminderSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle starts from a cleared intent and a new NotificationService object.
                intentNotification = null;
                notificationService = new NotificationService();
                if (isChecked) {
                    // If system notifications are blocked, the reminder still turns on below, and
                    // a dialog offers to open the app's system settings.
                    if (!isNotifyEnoble) {
                        AlertDialog dialog = new AlertDialog.Builder(SettingMainActivity.this)
                                .setTitle(getResources().getString(R.string.notify_title))
                                .setMessage(getResources().getString(R.string.notify_content))
                                .setPositiveButton(getResources().getString(R.string.notify_Settings), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Records that the user went to settings so the dismiss
                                        // listener leaves the switch on; onResume re-checks the
                                        // system state and clears the flag.
                                        isTouchSettings = true;
                                        toSetting();
                                    }
                                }).setNegativeButton(getResources().getString(R.string.notify_cancle), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        // Cancel turns the switch back off unless notifications
                                        // were enabled in the meantime.
                                        if (!NotificationsUtils.isNotificationEnabled(SettingMainActivity.this)) {
                                            reminderSw.setChecked(false);
                                        }
                                    }
                                }).show();
                        // Runs on every dismissal, including after either button, so a dialog
                        // closed any other way also turns the switch off while notifications stay
                        // blocked.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                LogUtil.i("isNotifyEnoble,onDismiss");
                                if (!NotificationsUtils.isNotificationEnabled(SettingMainActivity.this) && !isTouchSettings)
                                    reminderSw.setChecked(false);
                            }
                        });
                    }
                    // Expands the time row to 55 dp, converted to pixels for this screen density.
                    timeLy.expand(DensityUtil.dip2px(SettingMainActivity.this, 55));
                    LogUtil.i("REM", ">2222>>is:" + reminderSw.isChecked() + ">>>>>time_set:" + time_set.isExpand() + ">>>>>timely:" + timeLy.isExpand());
                    if (intentNotification == null) {
                        intentNotification = new Intent(SettingMainActivity.this, NotificationService.class);
                    }
                    // The service is started explicitly here only on versions below Lollipop.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        startService(intentNotification);
                    }
                    // If both picker values are 0, the static hour and minute take the loaded
                    // values; otherwise they take the picker values. For example, picker 07:30
                    // gives static hour 7 and minute 30. Both branches pass the loaded hour and
                    // minute to saveTime.
                    if (time_set_h == 0 && time_set_m == 0) {
                        notificationService.setHour(time_set_h);
                        notificationService.setMinute(time_set_m);
                        notificationService.setTurn(true);
                        NotificationService.trun = true;
                        NotificationService.minute = minute;
                        NotificationService.hour = hour;
                        saveTime(hour, minute);
                    } else {
                        notificationService.setHour(time_set_h);
                        notificationService.setMinute(time_set_m);
                        notificationService.setTurn(true);
                        NotificationService.trun = true;
                        NotificationService.minute = time_set_m;
                        NotificationService.hour = time_set_h;
                        saveTime(hour, minute);
                    }
                    // The flag is saved immediately through saveReminder and again in onStop.
                    reminderTurn = true;
                    NotificationService.reminderTurn = true;
                    saveReminder();
                    Bundle params = new Bundle();
                    params.putString("user_choice", "on");
                    EventsHelper.getInstance().sendEventAndLog("settings_reminder", params, "settings_reminder user_choice: on");
                } else {
                    // Collapses only panels that are open, then stops the service with the stored
                    // intent, or with a new explicit intent if none is stored.
                    if (timeLy.isExpand())
                        timeLy.collapse();
                    if (time_set.isExpand())
                        time_set.collapse();
                    LogUtil.i("REM", ">>22222>is:" + reminderSw.isChecked() + ">>>>>time_set:" + time_set.isExpand() + ">>>>>timely:" + timeLy.isExpand());
                    if (intentNotification != null) {
                        stopService(intentNotification);
                        LogUtil.i("REM", "NOtifatice>>>>>" + NotificationService.trun);
                    } else {
                        stopService(new Intent(SettingMainActivity.this, NotificationService.class));
                        LogUtil.i("REM", "NOtifatice>>>>>" + "close" + NotificationService.trun);
                    }
                    notificationService.setTurn(false);
                    NotificationService.trun = false;
                    reminderTurn = false;
                    NotificationService.reminderTurn = false;
                    saveReminder();
                    Bundle params = new Bundle();
                    params.putString("user_choice", "off");
                    EventsHelper.getInstance().sendEventAndLog("settings_reminder", params, "settings_reminder user_choice: off");
                }
            }
        });
        // countTurn is only kept in memory here; onStop persists it.
        countSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    countTurn = true;
                    Bundle params = new Bundle();
                    params.putString("user_choice", "on");
                    EventsHelper.getInstance().sendEventAndLog("settings_countdown", params, "settings_countdown user_choice: on");
                } else {
                    countTurn = false;
                    Bundle params = new Bundle();
                    params.putString("user_choice", "off");
                    EventsHelper.getInstance().sendEventAndLog("settings_countdown", params, "settings_countdown user_choice: off");
                }

            }
        });
        // Expand and collapse animation durations, in milliseconds.
        timeLy.setAnimationDuration(300);
        time_set.setAnimationDuration(500);
    }

    /**
     * Stores the given time together with the current day of the year, marked as changed so that
     * the reminder shows at it that day. The editor applies the change asynchronously.
     */
    public void saveTime(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        SharedPreferences sp_time = getSharedPreferences(ContastPool.REMINDER_TIME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_time.edit();
        editor.putInt(ContastPool.REMINDER_TIME_HOUR, hour);
        editor.putInt(ContastPool.REMINDER_TIME_MINUTE, minute);
        editor.putInt(ContastPool.REMINDER_TIME_DAY, c.get(Calendar.DAY_OF_YEAR));
        editor.putBoolean(ContastPool.STR_IS_CHANGE_TIME, true);
        editor.apply();
    }

    /**
     * Writes only reminderTurn; apply() saves asynchronously and does not report failure.
     */
    public void saveReminder() {
        SharedPreferences sp_Reminder = getSharedPreferences(ContastPool.REMINDER_TURN, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_Reminder.edit();
        editor.putBoolean(ContastPool.REMINDER_TURN_DATA, reminderTurn);
        editor.apply();
    }

    /**
     * In-memory copies of the two switches, loaded in initView and written back in onStop.
     */
    private boolean reminderTurn;
    private boolean countTurn;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for zero repeats means a held Back key finishes the screen only once, with the
        // slide-back transition.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        setAnimation();
        // Defaults when nothing is stored: countdown off, reminder on, rest 15 s, reminder 21:00,
        // weight code 1 (lbs), isReset true.
        SharedPreferences shar_Sec = getSharedPreferences(ContastPool.COUNT_SECONDS_TURN, MODE_PRIVATE);
        countTurn = shar_Sec.getBoolean(ContastPool.COUNT_SECONDS_DATA, false);
        SharedPreferences sp_Reminder = getSharedPreferences(ContastPool.REMINDER_TURN, MODE_PRIVATE);
        reminderTurn = sp_Reminder.getBoolean(ContastPool.REMINDER_TURN_DATA, true);
        backBt = findViewById(R.id.setting_back_img);
        setting_sign = findViewById(R.id.setting_sign);

        reminderSw = findViewById(R.id.setting_reminder_sw);
        countSw = findViewById(R.id.setting_countdown_seconds_sw);
        // The switch shows on only when notifications are allowed at system level and the stored
        // reminder flag is on.
        if (isNotifyEnoble && reminderTurn) {
            reminderSw.setChecked(true);
        } else {
            reminderSw.setChecked(false);
        }
        countSw.setChecked(countTurn);

        reminder = findViewById(R.id.setting_reminder_tx);
        time = findViewById(R.id.setting_time);
        restInt = findViewById(R.id.setting_rest_interval);
        count = findViewById(R.id.setting_countdown_seconds);
        rate = findViewById(R.id.setting_rate_us);
        contact = findViewById(R.id.setting_contact_us);
        restSet = findViewById(R.id.setting_rest_settings);
        weight = findViewById(R.id.setting_weight_unit);


        timeLy = findViewById(R.id.setting_time_ly);

        restIntLy = findViewById(R.id.setting_rest_interval_ly);
        rateLy = findViewById(R.id.setting_rate_us_ly);
        contactLy = findViewById(R.id.setting_contact_us_ly);
        restSetLy = findViewById(R.id.setting_rest_settings_ly);
        weightLy = findViewById(R.id.setting_weight_ly);


        time_set = findViewById(R.id.setting_time_set);
        timeHourTx = findViewById(R.id.setting_time_hour_tx);
        timeMinuteTx = findViewById(R.id.setting_time_minute_tx);
        restIntTx = findViewById(R.id.setting_rest_interval_tx);
        weightTx = findViewById(R.id.setting_lbs_tx);
        RelativeLayout privacy_policy = findViewById(R.id.setting_privacy_policy);
        RelativeLayout term_of_use = findViewById(R.id.setting_term_of_use);
        privacy_policy.setOnClickListener(this);
        term_of_use.setOnClickListener(this);
        SharedPreferences sp_time = getSharedPreferences(ContastPool.REST_TIME, MODE_PRIVATE);
        SharedPreferences sp_time_reset = getSharedPreferences(ContastPool.IS_RESET, MODE_PRIVATE);
        restTime = sp_time.getInt(ContastPool.REST_TIME_DATA, 15);
        SharedPreferences sp_reminder_time = getSharedPreferences(ContastPool.REMINDER_TIME, MODE_PRIVATE);
        // A second handle to the same preferences file as the line above.
        SharedPreferences sp_reminder_timee = getSharedPreferences(ContastPool.REMINDER_TIME, MODE_PRIVATE);
        hour = sp_reminder_time.getInt(ContastPool.REMINDER_TIME_HOUR, 21);
        minute = sp_reminder_timee.getInt(ContastPool.REMINDER_TIME_MINUTE, 0);
        SharedPreferences sp_weight_unit = getSharedPreferences(ContastPool.WEIGHT_UNIT, MODE_PRIVATE);
        weightUnit = sp_weight_unit.getInt(ContastPool.WEIGHT_UNIT_DATA, 1);
        isReset = sp_time_reset.getBoolean(ContastPool.IS_RESET_DATA, true);
        // The picker values start equal to the loaded time, so onStop's comparison writes a new
        // reminder time only after "done" changes it.
        time_set_h = hour;
        time_set_m = minute;
        restIntTx.setText(restTime + "s");
        LogUtil.i("share", "ready" + restTime + ">>>HOUR" + hour +
                ">>>minute" + minute);
        // With the reminder on, the time row starts expanded and the picker panel collapsed. The
        // service values are set only if the static intent is still null.
        if (reminderSw.isChecked()) {
            // Pads to two digits and puts the colon on the minute: hour 9 and minute 5 give "09"
            // and ":05".
            String hourStr = hour < 10 ? "0" + hour + "" : hour + "";
            String minuteStr = minute < 10 ? ":0" + minute + "" : ":" + minute + "";
            timeHourTx.setText(hourStr);
            timeMinuteTx.setText(minuteStr);

            timeLy.initExpand(true);
            time_set.collapse();
            if (intentNotification == null) {
                intentNotification = new Intent(SettingMainActivity.this, NotificationService.class);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    startService(intentNotification);
                }
                NotificationService.trun = true;
                NotificationService.minute = minute;
                NotificationService.hour = hour;

                notificationService.setHour(hour);
                notificationService.setMinute(minute);
                notificationService.setTurn(true);
            }
        } else {
            // Initialised expanded and then collapsed, so both panels start closed.
            timeLy.initExpand(true);
            timeLy.collapse();
            time_set.initExpand(true);
            time_set.collapse();
        }
        // Sets the time labels in both branches, so the time shows even while the reminder is off.
        String hourStr = hour < 10 ? "0" + hour + "" : hour + "";
        String minuteStr = minute < 10 ? ":0" + minute + "" : ":" + minute + "";
        timeHourTx.setText(hourStr);
        timeMinuteTx.setText(minuteStr);

        // Code 1 shows lbs and 2 shows kg; any other code leaves the layout's own text.
        switch (weightUnit) {
            case 1:
                weightTx.setText("lbs");
                break;

            case 2:
                weightTx.setText("kg");
                break;

            default:
                break;
        }
        // Order matters: setSettingPopup creates the pickers, setLoop fills them, and setListener
        // and setFont use views found earlier.
        setSettingPopup();
        setLoop();
        setRestSetting();
        setListener();
        setFont();
    }

    private void setAnimation() {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, // fromXDelta
                Animation.RELATIVE_TO_SELF, 0.0f, // toXDelta
                Animation.RELATIVE_TO_SELF, -0.3f, // fromYDelta
                Animation.RELATIVE_TO_SELF, 0.0f);// toYDelta
        animation.setDuration(500);
        Animation animation2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, // fromXDelta
                Animation.RELATIVE_TO_SELF, 0.0f, // toXDelta
                Animation.RELATIVE_TO_SELF, 0.0f, // fromYDelta
                Animation.RELATIVE_TO_SELF, -0.1f);// toYDelta
        animation2.setDuration(500);
    }

    private void setFont() {
        // Regular Nunito for the value labels; Oswald for the row titles and link texts.
        DensityUtil.setNunitoRegularFont(this, restIntTx, timeMinuteTx, timeHourTx, weightTx);
        DensityUtil.setOswaldRegular(this, reminder, time, restInt, count, rate,
                contact, restSet, weight, setting_sign,
                (TextView) findViewById(R.id.setting_privacy_policy_text),
                (TextView) findViewById(R.id.setting_term_of_use_text));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The preference writes run on an RxJava io worker rather than the main thread, and the
        // worker is disposed at the end of its own task.
        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp_Reminder = getSharedPreferences(ContastPool.REMINDER_TURN, MODE_PRIVATE);
                SharedPreferences.Editor editor2 = sp_Reminder.edit();
                editor2.putBoolean(ContastPool.REMINDER_TURN_DATA, reminderTurn);
                editor2.apply();
                SharedPreferences sp_Sec = getSharedPreferences(ContastPool.COUNT_SECONDS_TURN, MODE_PRIVATE);
                SharedPreferences.Editor editor1 = sp_Sec.edit();
                editor1.putBoolean(ContastPool.COUNT_SECONDS_DATA, countTurn);
                editor1.apply();
                // Skipped while the value is -1, so untouched settings keep their stored values.
                if (rest_time != -1) {
                    SharedPreferences sp_time = getSharedPreferences(ContastPool.REST_TIME, MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp_time.edit();
                    editor.putInt(ContastPool.REST_TIME_DATA, rest_time);
                    editor.apply();
                }
                if (circuit_data != -1) {
                    SharedPreferences sp_circuit = getSharedPreferences(ContastPool.CIRCUIT, MODE_PRIVATE);
                    SharedPreferences.Editor editor3 = sp_circuit.edit();
                    editor3.putInt(ContastPool.CIRCUIT_DATA, circuit_data);
                    editor3.apply();
                }
                if (weight_dada != -1) {
                    SharedPreferences sp_weight_unit = getSharedPreferences(ContastPool.WEIGHT_UNIT, MODE_PRIVATE);
                    SharedPreferences.Editor editor3 = sp_weight_unit.edit();
                    editor3.putInt(ContastPool.WEIGHT_UNIT_DATA, weight_dada);
                    LogUtil.i("weight_dada=" + weight_dada);
                    editor3.apply();
                }

                // isReset is written on every stop, whether or not it changed.
                SharedPreferences sp_time_reset = getSharedPreferences(ContastPool.IS_RESET, MODE_PRIVATE);
                SharedPreferences.Editor editor5 = sp_time_reset.edit();
                editor5.putBoolean(ContastPool.IS_RESET_DATA, isReset);
                editor5.apply();

                // Writes only if the picker time differs from the loaded time. For example, loaded
                // 21:00 and picked 7:30 stores hour 7, minute 30, today's day of year and the
                // change flag. The static service time is updated only while the reminder is on.
                if (time_set_h != hour || time_set_m != minute) {
                    if (time_set_h != -1 && time_set_m != -1) {
                        SharedPreferences sp_time = getSharedPreferences(ContastPool.REMINDER_TIME, MODE_PRIVATE);
                        SharedPreferences.Editor editor4 = sp_time.edit();

                        editor4.putInt(ContastPool.REMINDER_TIME_HOUR, time_set_h);
                        editor4.putInt(ContastPool.REMINDER_TIME_MINUTE, time_set_m);
                        editor4.putInt(ContastPool.REMINDER_TIME_DAY, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
                        editor4.putBoolean(ContastPool.STR_IS_CHANGE_TIME, true);
                        editor4.apply();
                        if (reminderTurn) {
                            NotificationService.minute = time_set_m;
                            NotificationService.hour = time_set_h;
                        }
                    } else {
                        // Reached when a picker value is still -1: the loaded time is stored with
                        // today's date and the change flag instead.
                        SharedPreferences sp_time = getSharedPreferences(ContastPool.REMINDER_TIME, MODE_PRIVATE);
                        SharedPreferences.Editor editor4 = sp_time.edit();
                        editor4.putInt(ContastPool.REMINDER_TIME_HOUR, hour);
                        editor4.putInt(ContastPool.REMINDER_TIME_MINUTE, minute);
                        editor4.putInt(ContastPool.REMINDER_TIME_DAY, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
                        editor4.putBoolean(ContastPool.STR_IS_CHANGE_TIME, true);
                        editor4.apply();
                        if (reminderTurn) {
                            NotificationService.minute = minute;
                            NotificationService.hour = hour;
                        }

                    }
                }
                worker.dispose();
            }
        });
    }

    /**
     * Set when the user leaves for system settings from the dialog, so that dialog's dismissal
     * does not turn the switch off.
     */
    boolean isTouchSettings = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks system notification permission on return, so enabling it in settings turns the
        // switch back on if the stored flag is on.
        isNotifyEnoble = NotificationsUtils.isNotificationEnabled(SettingMainActivity.this);
        LogUtil.i("系统notification是否打开:"+isNotifyEnoble);
        if (isNotifyEnoble && reminderTurn) {
            reminderSw.setChecked(true);
        } else {
            reminderSw.setChecked(false);
        }
        isTouchSettings = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i("DATA", ">setting>>>>onDestroy");
        // Each picker's sound is released; the pickers exist because initView created them in
        // onCreate.
        lv_setTimeHour.releaseSound();
        lv_setTimeMin.releaseSound();
        lv_setRest.releaseSound();
        lv_setWeight.releaseSound();
    }

    private void setLoop() {
        // Hour labels "00" to "23"; index equals hour.
        int timeD = 24;
        for (int i = 0; i < timeD; i++) {
            if (i < 10) {
                listH.add("0" + i);
            } else {
                listH.add(i + "");
            }
        }
        // Only records the index and marks the wheel changed; nothing is applied until "done".
        lv_setTimeHour.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                isHourChange = true;
                position_hour = index;
            }
        });
        lv_setTimeHour.setNotLoop();
        lv_setTimeHour.setItems(listH);
        int minute = 60;
        // Minute labels "00" to "59", built the same way as the hours.
        for (int i = 0; i < minute; i++) {
            if (i < 10) {
                listM.add("0" + i);
            } else {
                listM.add(i + "");
            }
        }
        lv_setTimeMin.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                isMinChange = true;
                position_min = index;
            }
        });

        lv_setTimeMin.setNotLoop();
        lv_setTimeMin.setItems(listM);
        // i from 2 to 12 gives 10s to 60s in steps of 5 (11 entries), so the value is 5 × (index +
        // 2) and index 1 is 15s.
        for (int i = 2; i < 13; i++) {
            listRest.add(i * 5 + "s");
        }
        lv_setRest.setNotLoop();
        lv_setRest.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Rest and weight indices carry no change flag; "done" applies whatever index was
                // last reported.
                position_rest = index;
            }
        });
        lv_setRest.setItems(listRest);

        lv_setWeight.setNotLoop();
        lv_setWeight.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                position_weight = index;
            }
        });
        lv_setWeight.setItems(listWeight);
    }

    private void setListener() {
        backBt.setOnClickListener(this);
        timeLy.setOnClickListener(this);
        restIntLy.setOnClickListener(this);
        rateLy.setOnClickListener(this);
        contactLy.setOnClickListener(this);
        restSetLy.setOnClickListener(this);
        weightLy.setOnClickListener(this);
    }

    private void setSettingPopup() {
        popup_setTimeLoopView = new PopupWindow();
        popup_setRestLoopView = new PopupWindow();
        popup_setCircuitLoopView = new PopupWindow();
        popup_setWeightLoopView = new PopupWindow();
        View settimeview, setrestview, setweightview;
        // Pad variants of the three picker layouts; each must use the ids looked up below.
        if (DensityUtil.isPad(this)) {
            settimeview = LayoutInflater.from(this).inflate(R.layout.popup_settime_looper_pad, null);
            setrestview = LayoutInflater.from(this).inflate(R.layout.popup_setrest_looper_pad, null);
            setweightview = LayoutInflater.from(this).inflate(R.layout.popup_setweight_looper_pad, null);
        } else {
            settimeview = LayoutInflater.from(this).inflate(R.layout.popup_settime_looper, null);
            setrestview = LayoutInflater.from(this).inflate(R.layout.popup_setrest_looper, null);
            setweightview = LayoutInflater.from(this).inflate(R.layout.popup_setweight_looper, null);
        }
        // true gives full-width popups that slide in from the bottom.
        setPopup(popup_setTimeLoopView, settimeview, true);
        setPopup(popup_setRestLoopView, setrestview, true);
        setPopup(popup_setWeightLoopView, setweightview, true);
        TextView tv_cancle_time = settimeview.findViewById(R.id.tv_cancle_popup_looper);
        TextView tv_done_time = settimeview.findViewById(R.id.tv_done_popup_looper);
        TextView tv_setName_time = settimeview.findViewById(R.id.tv_setName_popup_looper);
        lv_setTimeHour = settimeview.findViewById(R.id.lp_setting1_popup_looper);
        lv_setTimeMin = settimeview.findViewById(R.id.lp_setting2_popup_looper);
        TextView tv_cancle_rest = setrestview.findViewById(R.id.tv_cancle_popup_restlooper);
        TextView tv_done_rest = setrestview.findViewById(R.id.tv_done_popup_restlooper);
        TextView tv_setName_rest = setrestview.findViewById(R.id.tv_setName_popup_restlooper);
        lv_setRest = setrestview.findViewById(R.id.lp_setting1_popup_restlooper);
        TextView tv_cancle_weight = setweightview.findViewById(R.id.tv_cancle_popup_weightlooper);
        TextView tv_done_weight = setweightview.findViewById(R.id.tv_done_popup_weightlooper);
        TextView tv_setName_weight = setweightview.findViewById(R.id.tv_setName_popup_weightlooper);
        lv_setWeight = setweightview.findViewById(R.id.lp_setting1_popup_weightlooper);
        tv_cancle_time.setOnClickListener(this);
        tv_done_time.setOnClickListener(this);
        tv_cancle_rest.setOnClickListener(this);
        tv_done_rest.setOnClickListener(this);
        tv_cancle_weight.setOnClickListener(this);
        tv_done_weight.setOnClickListener(this);
        DensityUtil.setNunitoRegularFont(this, tv_cancle_time, tv_setName_time, tv_done_time, tv_cancle_rest, tv_setName_rest,
                tv_done_rest, tv_cancle_weight, tv_done_weight, tv_setName_weight);

        // Items next to the selection use one colour; the selected item uses the workout colour.
        lv_setTimeHour.setOuterTextColor(getResources().getColor(R.color.color_tv_center));
        lv_setTimeHour.setCenterTextColor(getResources().getColor(R.color.workouts_color));
        lv_setTimeMin.setOuterTextColor(getResources().getColor(R.color.color_tv_center));
        lv_setTimeMin.setCenterTextColor(getResources().getColor(R.color.workouts_color));
        lv_setRest.setOuterTextColor(getResources().getColor(R.color.color_tv_center));
        lv_setRest.setCenterTextColor(getResources().getColor(R.color.workouts_color));
        lv_setWeight.setOuterTextColor(getResources().getColor(R.color.color_tv_center));
        lv_setWeight.setCenterTextColor(getResources().getColor(R.color.workouts_color));
        // Each dismiss listener restores the window alpha to 1, undoing the 0.7 dimming that
        // onClick sets before showing a popup.
        popup_setTimeLoopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                popup_setTimeLoopView.setFocusable(true);
                WindowManager.LayoutParams lp = getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        popup_setRestLoopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                popup_setRestLoopView.setFocusable(true);
                WindowManager.LayoutParams lp = getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popup_setWeightLoopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                popup_setWeightLoopView.setFocusable(true);
                WindowManager.LayoutParams lp = getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popup_setCircuitLoopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                popup_setCircuitLoopView.setFocusable(true);
                WindowManager.LayoutParams lp = getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Builds the centred yes/no dialog that restores default settings.
     */
    private void setRestSetting() {
        rest_setting_popupWindow = new PopupWindow();
        View contentView;
        if (DensityUtil.isPad(this))
            contentView = LayoutInflater.from(this).inflate(R.layout.popup_ready_pad, null);
        else
            contentView = LayoutInflater.from(this).inflate(R.layout.popup_ready, null);
        MyTextView tv_ready = contentView.findViewById(R.id.tv_ready_popup_workout);
        MyTextView tv_needmore = contentView.findViewById(R.id.tv_needmore_popup_workout);
        RelativeLayout rl_ready = contentView.findViewById(R.id.rl_ready_popup_workout);
        RelativeLayout rl_needmore = contentView.findViewById(R.id.rl_needmore_popup_workout);
        MyTextView tv_getReady = contentView.findViewById(R.id.tv_getReady_popup_workout);
        TextView tv_content = contentView.findViewById(R.id.tv_content_popup_workout);
        // Reuses a generic yes/no layout, overriding its title, body and button texts.
        tv_ready.setText("YES");
        tv_needmore.setText("NO");
        tv_getReady.setText("RESET SETTINGS");
        tv_content.setText("Are you sure you want to reset the settings?");
        DensityUtil.setNunitoRegularFont(tv_content, this);
        DensityUtil.setOswaldRegular(this, tv_getReady, tv_ready, tv_needmore);
        rl_ready.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the defaults in memory and in the views: 21:00, rest 15 s (picker index
                // 1), circuit 1, weight code 1 (lbs, index 0), reminder on, countdown off. Because
                // the sentinels are no longer -1, onStop persists them.
                isReset = true;
                time_set_h = 21;
                time_set_m = 0;
                position_hour = 21;
                position_min = 0;
                // 21 needs no zero padding, so plain concatenation gives "21".
                timeHourTx.setText(21 + "");
                timeMinuteTx.setText(":00");
                restIntTx.setText("15s");
                weightTx.setText("lbs");
                lv_setTimeHour.setCurrentPosition(21);
                lv_setTimeMin.setCurrentPosition(0);
                restTime = 15;
                rest_time = 15;
                circuit_data = 1;
                weight_dada = 1;
                lv_setRest.setCurrentPosition(1);
                lv_setWeight.setCurrentPosition(0);
                reminderTurn = true;
                countTurn=false;
                // setChecked goes through the switch listeners attached in onCreate, which update
                // the service and send the analytics events.
                countSw.setChecked(countTurn);
                reminderSw.setChecked(reminderTurn);

                rest_setting_popupWindow.dismiss();
                Bundle params = new Bundle();
                EventsHelper.getInstance().sendEventAndLog("settings_reset_yes", params, "settings_reset_yes");
            }
        });
        // "NO" only closes the dialog; no state changes.
        rl_needmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rest_setting_popupWindow.dismiss();
            }
        });
        // false gives a wrap-content popup with the centred animation style.
        setPopup(rest_setting_popupWindow, contentView, false);
        rest_setting_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                rest_setting_popupWindow.setFocusable(true);
                WindowManager.LayoutParams lp = getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }


    /**
     * Shared popup setup. match_parent picks full width with the bottom animation; otherwise
     * wrap-content with the default style.
     */
    public void setPopup(PopupWindow popupWindow, View v, boolean match_parent) {
        popupWindow.setContentView(v);
        if (match_parent) {
            popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        } else {
            popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // A background drawable is set together with outside-touchable; on older platform versions
        // PopupWindow needs one for a touch outside to dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        if (match_parent) {
            popupWindow.setAnimationStyle(R.style.popupwindowannimo_bootom);
        } else {
            popupWindow.setAnimationStyle(R.style.popupwindowannimo);
        }
    }

    /**
     * Values loaded in initView; restTime is also overwritten by a reset.
     */
    private int restTime, weightUnit;

    @Override
    public void onClick(View v) {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The same window attributes object is lowered to 0.7 alpha before any popup is shown.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        switch (v.getId()) {
            case R.id.setting_back_img:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;

            case R.id.setting_time_ly:
                // Dims the window, shows the time picker at the bottom, then moves the wheels to
                // the current time; because the lists start at 00, an index equals the hour or
                // minute.
                lv_setTimeHour.setIsFirstOpen(false);
                lv_setTimeMin.setIsFirstOpen(false);
                lp.alpha = 0.7f;
                getWindow().setAttributes(lp);
                popup_setTimeLoopView.showAtLocation(getWindow()
                        .getDecorView(), Gravity.BOTTOM, 0, 0);
                lv_setTimeMin.setCurrentPosition(time_set_m);
                lv_setTimeHour.setCurrentPosition(time_set_h);
                break;
            case R.id.setting_rest_interval_ly:
                lv_setRest.setIsFirstOpen(false);
                lp.alpha = 0.7f;
                getWindow().setAttributes(lp);
                popup_setRestLoopView.showAtLocation(getWindow()
                        .getDecorView(), Gravity.BOTTOM, 0, 0);
                // Converts seconds to a picker index: 15 → 1 and 60 → 10, using the pending value
                // first and the loaded one otherwise.
                if (rest_time != -1) {
                    lv_setRest.setCurrentPosition(rest_time / 5 - 2);
                } else
                    lv_setRest.setCurrentPosition(restTime / 5 - 2);

                break;
            case R.id.setting_weight_ly:
                lv_setWeight.setIsFirstOpen(false);
                lp.alpha = 0.7f;
                getWindow().setAttributes(lp);
                popup_setWeightLoopView.showAtLocation(getWindow()
                        .getDecorView(), Gravity.BOTTOM, 0, 0);
                // Unit codes are the index plus one, as in the weight "done" case.
                lv_setWeight.setCurrentPosition((weight_dada != -1 ? weight_dada : weightUnit) - 1);
                break;
            case R.id.setting_rest_settings_ly:
                lp.alpha = 0.7f;
                getWindow().setAttributes(lp);
                // The reset dialog is shown centred rather than at the bottom, and opening it is
                // logged as an event.
                rest_setting_popupWindow.showAtLocation(getWindow()
                        .getDecorView(), Gravity.CENTER, 0, 0);
                Bundle params = new Bundle();
                EventsHelper.getInstance().sendEventAndLog("settings_reset", params, "settings_reset");
                break;

            case R.id.setting_rate_us_ly:
                // Opens this app's own store page.
                openApplicationMarket(this.getPackageName());
                Bundle params1 = new Bundle();
                EventsHelper.getInstance().sendEventAndLog("settings_rate_us", params1, "settings_rate_us");
                break;

            case R.id.setting_contact_us_ly:
                // The body starts with empty lines and a "//" marker, followed by the app and
                // device details.
                Intent email = new Intent(android.content.Intent.ACTION_SENDTO);// 用于发邮件的Action
                email.setData(Uri.parse("mailto:support@app.example"));
                String subject = "Contact Us";
                String content = "\n\n\n\n\n\n\n//";
                content = content + getHandSetInfo();
                email.putExtra(Intent.EXTRA_SUBJECT, subject);// 邮件主题
                email.putExtra(Intent.EXTRA_TEXT, content);    // 邮件内容
                // With no mail app installed, the tap does nothing.
                try {
                    startActivity(email);
                } catch (ActivityNotFoundException e) {
                }

                Bundle params2 = new Bundle();
                EventsHelper.getInstance().sendEventAndLog("settings_contactus", params2, "settings_contactus");
                break;

            case R.id.tv_cancle_popup_looper:
                popup_setTimeLoopView.dismiss();
                break;
            case R.id.tv_done_popup_looper:

                // Applies only the wheels that were moved and updates the static service time. The
                // event logs the time unpadded, so 7:05 is sent as "7:5".
                if (isHourChange || isMinChange) {
                    if (isHourChange) {
                        timeHourTx.setText(listH.get(position_hour));
                        time_set_h = position_hour;
                    }
                    if (isMinChange) {
                        timeMinuteTx.setText(":" + listM.get(position_min));
                        time_set_m = position_min;
                    }
                    NotificationService.minute = time_set_m;
                    NotificationService.hour = time_set_h;
                    LogUtil.i("REM", ">>close>>>>h" + time_set_h + ">>>>m" + time_set_m + ">>time_set:" + time_set.isExpand());
                    popup_setTimeLoopView.dismiss();
                    Bundle params4 = new Bundle();
                    params4.putString("time_value", time_set_h + ":" + time_set_m);
                    EventsHelper.getInstance().sendEventAndLog("settings_timer_change", params4, "settings_timer_change time_value: " + time_set_h + ":" + time_set_m);
                } else {
                    popup_setTimeLoopView.dismiss();
                }
                // Both flags are cleared on every "done", so the next time the popup opens it
                // starts with no pending change.
                isHourChange = false;
                isMinChange = false;
                break;

            case R.id.tv_cancle_popup_restlooper:
                popup_setRestLoopView.dismiss();
                break;
            case R.id.tv_done_popup_restlooper:
                // Confirming a rest interval marks the settings as no longer reset.
                isReset = false;
                restIntTx.setText(listRest.get(position_rest));
                // For example, index 3 gives 5 × 5 = 25 seconds.
                rest_time = 5 * (position_rest + 2);
                popup_setRestLoopView.dismiss();
                // rest_time was just assigned, so rest always equals it here.
                int rest = rest_time != -1 ? rest_time : restTime;
                Bundle params3 = new Bundle();
                params3.putString("rest_value", rest + "");
                EventsHelper.getInstance().sendEventAndLog("settings_rest_change", params3, "settings_rest_change " + " rest_value: " + rest);
                break;
            case R.id.tv_cancle_popup_weightlooper:
                popup_setWeightLoopView.dismiss();
                break;
            case R.id.tv_done_popup_weightlooper:
                weightTx.setText(listWeight.get(position_weight));
                // Index 0 becomes code 1 (lbs) and index 1 becomes code 2 (kg). The code is saved
                // right away as well as again in onStop.
                weight_dada = position_weight + 1;
                popup_setWeightLoopView.dismiss();
                int weightData = weight_dada != -1 ? weight_dada : weightUnit;
                if (weight_dada != -1) {
                    SharedPreferences sp_weight_unit = getSharedPreferences(ContastPool.WEIGHT_UNIT, MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = sp_weight_unit.edit();
                    editor2.putInt(ContastPool.WEIGHT_UNIT_DATA, weight_dada);
                    LogUtil.i("weight_dada=" + weight_dada);
                    editor2.apply();
                }
                Bundle params5 = new Bundle();
                String unit = "";
                // The event's unit label comes from the same code: 1 is lbs, 2 is kg.
                if (weightData == 1) {
                    params5.putString("user_choice", "lbs");
                    unit = "lbs";
                } else if (weightData == 2) {
                    params5.putString("user_choice", "kg");
                    unit = "kg";
                }
                EventsHelper.getInstance().sendEventAndLog("settings_weight_unit", params5, "settings_weight_unit " + " user_choice: " + unit);
                break;
            case R.id.setting_privacy_policy:
                String str = "https://www.example.com";
                // Hands the page to whichever app handles the URI.
                openLinkBySystem(str);
                break;

            case R.id.setting_term_of_use:
                String str1 = "https://www.example.com";
                openLinkBySystem(str1);
                break;
        }

    }

    /**
     * Builds the plain-text block appended to contact emails: package, app version, device model
     * and Android release, each on its own indented line.
     */
    private String getHandSetInfo() {
        String versionName = "2.4.1";
        String handsetInfo = "Application Info";
        handsetInfo += "\n   App ID: " + this.getPackageName();
        handsetInfo += "\n   App version: " + versionName;
        handsetInfo += "\n   Device: " + Build.MODEL;
        handsetInfo += "\n   Android version: " + Build.VERSION.RELEASE;
        return handsetInfo;
    }

    /**
     * Tries the store app's market URI first; if no activity handles it, opens the store's web
     * page instead.
     */
    private void openApplicationMarket(String packageName) {
        try {
            String str = "market://details?id=" + packageName;
            Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
            startActivity(localIntent);
        } catch (ActivityNotFoundException anfe) {
            String str = "https://play.google.com/store/apps/details?id=" + packageName;
            Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
            startActivity(localIntent);
        }
    }

    private void openLinkBySystem(String str) {
        Uri uri = Uri.parse(str);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }

    /**
     * Opens the system details screen for this app in a new task. On very old versions it targets
     * the legacy installed-app component with the package name as an extra.
     */
    private void toSetting() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }
}
