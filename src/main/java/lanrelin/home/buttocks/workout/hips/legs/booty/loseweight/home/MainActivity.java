/*
 * Runs the home screen. On creation it styles the window, picks a phone or tablet layout, loads
 * repository data if none is present, starts the ad, analytics and billing SDKs, wires six click
 * targets and schedules a background job. Clicks open settings, the calendar, one of three workout
 * types or the store page, each sending an analytics event; all but the store click also call the
 * ad helper. Back must be pressed twice within two seconds to send the user to the launcher. Each
 * resume drops the banner ad, updates the rate-later flag and clears a pending notification.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.home;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.android.InternalInterfaceManager;
import com.common.android.LaunchActivity;
import com.common.android.ads.AdType;
import com.common.android.ads.AdsManager;
import com.common.android.ads.tools.AdsTools;
import com.common.android.analyticscenter.AnalyticsCenter;
import com.common.android.analyticscenter.utils.AppPlateform;
import com.common.android.iap.IapResult;
import com.common.android.iap.OnSetupListener;
import com.common.android.newsblast.NewsBlast;

import io.reactivex.functions.Consumer;

import java.util.Calendar;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.Meri_Add_Wali_Class;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.R;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.calendar.CalendarMainActivity;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.customWidget.MyTextView;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data.DataRepository;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data.EventsHelper;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data.LogUtil;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.setting.MyJobService;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.setting.NotificationService;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.setting.SettingMainActivity;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay.ContastPool;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.util.DensityUtil;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.util.RateUtil;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.workouts.WorkoutActivity;

public class MainActivity extends LaunchActivity implements View.OnClickListener {

    /**
     * Time in milliseconds of the back press that last showed the exit toast; 0 means none has
     * been recorded yet.
     */
    private long mLastPressTime = 0;
    /**
     * Created in onCreate; its ADD_Chalao is called after the settings, profile and three workout
     * clicks.
     */
    Meri_Add_Wali_Class meraAD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDisplayFlag();
        // The view IDs looked up in initView are used with both layouts, so each ID must exist in
        // the tablet and the phone layout alike.
        setContentView(DensityUtil.isPad(this) ? R.layout.activity_main_pad : R.layout.activity_main);
        meraAD = new Meri_Add_Wali_Class(this);
        // Data is initialized only when the repository holds no Firebase JSON data yet, so a later
        // creation with data already present skips the reload.
        if (DataRepository.getInstance().getFireBaseJsonData() == null) {
            LogUtil.i("MainActivity init data");
            DataRepository.getInstance().initData();
        }

        initSDK();
        LogUtil.i("onCreateMainActivity");
        initView();
        isFirstOpen();
        // JobInfo and JobScheduler exist only from API 21, which is why this check matches the
        // RequiresApi annotation on startJobService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startJobService();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void startJobService() {
        // Job ID 0 identifies this job to the scheduler.
        JobInfo.Builder builder = new JobInfo.Builder(0, new ComponentName(getPackageName(), MyJobService.class.getName()));
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        // A persisted job survives reboots, and the platform accepts this only when the app holds
        // the RECEIVE_BOOT_COMPLETED permission.
        builder.setPersisted(true);
        builder.setRequiresCharging(false);
        builder.setRequiresDeviceIdle(false);
        // Minimum latency and override deadline are both 20000 ms, so the job runs about 20
        // seconds after scheduling, and the deadline makes it run then even if its network
        // requirement is not yet met.
        builder.setMinimumLatency(20000);
        builder.setOverrideDeadline(20000);

        JobInfo jobInfo = builder.build();

        JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        // cancelAll removes every job this app has scheduled, not only ID 0, so each onCreate
        // restarts the 20-second countdown.
        scheduler.cancelAll();
        scheduler.schedule(jobInfo);
    }

    private void isFirstOpen() {
        // The stored flag is handed to the Consumer, which passes it to showNewsBlast.
        DataRepository.getInstance().getBooleanValue(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                showNewsBlast(aBoolean);
            }
        }, ContastPool.ISFIRST, ContastPool.ISFIRST, true);
    }

    private void setDisplayFlag() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // setStatusBarColor takes effect only when translucent status is cleared and the
            // window draws system bar backgrounds, so these two flag changes must come first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.workouts_top_coclor));
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_activity_main);
        TextView tv7MinText = (TextView) findViewById(R.id.tv_7min_activity_main);
        TextView tvKcal = (TextView) findViewById(R.id.tv_kcal1_activity_main);
        TextView tv7Shaper = (TextView) findViewById(R.id.tv_shaper_activity_main);
        TextView tvKcal2 = (TextView) findViewById(R.id.tv_kcal2_activity_main);
        TextView tv7Blaster = (TextView) findViewById(R.id.tv_blaster_activity_main);
        TextView tvKcal3 = (TextView) findViewById(R.id.tv_kcal3_activity_main);
        MyTextView tv7More = (MyTextView) findViewById(R.id.tv_more_activity_main);
        RelativeLayout rl7Min = (RelativeLayout) findViewById(R.id.rl_seven_activity_main);
        RelativeLayout RLShaper = (RelativeLayout) findViewById(R.id.rl_shaper_activity_main);
        RelativeLayout rlBlaster = (RelativeLayout) findViewById(R.id.rl_blaster_activity_main);
        RelativeLayout rlMore = (RelativeLayout) findViewById(R.id.rl_more_activity_main);
        ImageButton iBtnProfile = (ImageButton) findViewById(R.id.ib_profile_activity_main);
        ImageButton iBtnSetting = (ImageButton) findViewById(R.id.ib_setting_activity_main);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int relativeHeight;
        if (DensityUtil.isPad(this)) {
            relativeHeight = (height - this.getResources().getDimensionPixelSize(R.dimen.y49) - this.getResources().getDimensionPixelSize(R.dimen.y49) - getResources().getDimensionPixelSize(R.dimen.y5) * 2 - getStatusBarHeight(this)) / 3;
        } else {
            relativeHeight = (height - this.getResources().getDimensionPixelSize(R.dimen.y49) * 2 - getResources().getDimensionPixelSize(R.dimen.x5) * 2 - getStatusBarHeight(this)) / 3;
        }
        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, relativeHeight);
        LinearLayout.LayoutParams shaparParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, relativeHeight);
        LinearLayout.LayoutParams blasterParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, relativeHeight);
        int xy = DensityUtil.isPad(this) ? getResources().getDimensionPixelSize(R.dimen.y5) : getResources().getDimensionPixelSize(R.dimen.x5);
        rl7Min.setPadding(0, 0, 0, 0);
        RLShaper.setPadding(0, 0, 0, 0);
        rlBlaster.setPadding(0, 0, 0, 0);
        DensityUtil.setOswaldRegular(this, tvTitle, tv7More);
        DensityUtil.setDinRegular(this, tv7MinText, tv7Shaper, tv7Blaster);
        DensityUtil.setNunitoRegularFont(this, tvKcal, tvKcal2, tvKcal3);

        // All six click targets share this activity's onClick, which dispatches on the view ID.
        iBtnProfile.setOnClickListener(this);
        iBtnSetting.setOnClickListener(this);
        rl7Min.setOnClickListener(this);
        RLShaper.setOnClickListener(this);
        rlBlaster.setOnClickListener(this);
        rlMore.setOnClickListener(this);
    }

    private int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the framework's status_bar_height dimension by name; getIdentifier returns 0
        // when it is absent, which leaves the result at 0 pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Settings and profile send their event with an empty Bundle, while the workout and
            // store clicks go through the local sendEvent, which adds a workout_name value.
            case R.id.ib_setting_activity_main:
                Intent setting = new Intent(MainActivity.this, SettingMainActivity.class);
                startActivityWithAnimation(setting);
                Bundle setBundle = new Bundle();
                // EventsHelper.sendEvent posts the upload on its own worker thread, so the click
                // handler returns without waiting on the network.
                EventsHelper.getInstance().sendEvent("view_settings", setBundle);
                meraAD.ADD_Chalao();
                break;
            case R.id.ib_profile_activity_main:
                Intent profile = new Intent(this, CalendarMainActivity.class);
                startActivityWithAnimation(profile);
                Bundle bundle = new Bundle();
                EventsHelper.getInstance().sendEvent("view_profile", bundle);
                meraAD.ADD_Chalao();
                break;
            case R.id.rl_seven_activity_main:
                // Types 1, 2 and 3 belong to the rl_seven, rl_shaper and rl_blaster cards in that
                // order; the number reaches WorkoutActivity as the type extra, and the card's
                // string resource goes to analytics.
                goWorkout(1);
                sendEvent("view_workout", getString(R.string.seven_min));
                meraAD.ADD_Chalao();
                break;
            case R.id.rl_shaper_activity_main:
                goWorkout(2);
                sendEvent("view_workout", getString(R.string.shaper_home));
                meraAD.ADD_Chalao();
                break;
            case R.id.rl_blaster_activity_main:
                goWorkout(3);
                sendEvent("view_workout", getString(R.string.blaster_home));
                meraAD.ADD_Chalao();
                break;
            case R.id.rl_more_activity_main:
                // The store card sends its event inside goMarkt and is the only click target that
                // skips the ad helper.
                goMarkt();
                break;
            default:
                break;
        }
    }

    private void goWorkout(int type) {
        Intent intent = new Intent(this, WorkoutActivity.class);
        intent.putExtra("type", type);
        startActivityWithAnimation(intent);

    }

    private void goMarkt() {
        sendEvent("view_more", "market");
        RateUtil.goMarket(this);
    }

    /**
     * overridePendingTransition must run right after startActivity to replace the default
     * transition with the slide animations.
     */
    private void startActivityWithAnimation(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Every event built here carries a single workout_name entry, so the store click logs market
     * under that key.
     */
    private void sendEvent(String EVENT_NAME, String Value) {
        Bundle bundle = new Bundle();
        bundle.putString("workout_name", Value);
        EventsHelper.getInstance().sendEventAndLog(EVENT_NAME, bundle, "workout_view:" + Value);
    }


    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes this activity; doubleClick2EXIT decides what
        // happens.
        doubleClick2EXIT();
    }

    private void doubleClick2EXIT() {
        if (mLastPressTime == 0) {
            mLastPressTime = System.currentTimeMillis();
            Toast.makeText(this, R.string.exit_info, Toast.LENGTH_SHORT).show();
        } else {
            long tempTime = System.currentTimeMillis();
            // Example: presses at 1000 ms and 2500 ms differ by 1500, under 2000, so the app goes
            // home; presses at 1000 and 3500 differ by 2500, so the toast shows again and 3500
            // becomes the new reference.
            if (tempTime - mLastPressTime < 2000) {
                // mLastPressTime is not reset here, so after the user returns, the next back press
                // is compared with the old time and usually shows the toast again.
                mockHomeClick();
            } else {
                mLastPressTime = tempTime;
                Toast.makeText(this, R.string.exit_info, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void mockHomeClick() {
        // Starting the launcher's home intent moves the task to the background and leaves this
        // activity alive instead of destroying it.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        // Runs on every resume, including the first one after onCreate: the banner ad is removed
        // and this context unregistered for banners before the rate and notification checks.
        AdsManager.getInstance(this).removeAd(AdType.AdTypeBannerAds.getValue());
        AdsTools.unRegisterContextForBanner(this);
        setLater();
        handleNotificationLaunch();
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles a notification tap while the activity is already running. cancelNotification
        // runs only if SettingMainActivity.intentNotification is set.
        super.onNewIntent(intent);
        // A null intent skips the check, and a missing CALENCE extra reads as false.
        if (intent != null) {
            boolean isNotification = intent.getBooleanExtra("CALENCE", false);
            if (isNotification && SettingMainActivity.intentNotification != null) {
                NotificationService.cancelNotification();
            }
        }

    }

    private void handleNotificationLaunch() {
        // getIntent() still returns the launching intent here, because onNewIntent does not call
        // setIntent. A notification launch therefore triggers cancelNotification again on every
        // resume.
        Intent intent = getIntent();
        if (intent != null) {
            boolean isNotification = intent.getBooleanExtra("CALENCE", false);
            if (isNotification && SettingMainActivity.intentNotification != null) {
                NotificationService.cancelNotification();
            }
        }
    }

    private void showNewsBlast(boolean isfrist) {
        // Only a false flag shows the NewsBlast; a true flag does nothing.
        if (!isfrist) {
            LogUtil.i("显示NewsBlast");
            NewsBlast newsblast = new NewsBlast(MainActivity.this, 32);
            newsblast.doNewsBlast_always();
        }
    }

    private void setLater() {
        final SharedPreferences sp = getSharedPreferences(ContastPool.LATER, MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        // Acts only when RATE_TYPE is 2; a missing key reads as -1 and skips everything.
        int rateType = sp.getInt(ContastPool.RATE_TYPE, -1);
        if (rateType == 2) {
            // A missing RATE_MONTH or RATE_DAY defaults to today, which makes the dates match and
            // leaves RATE_LATER unchanged.
            int month = sp.getInt(ContastPool.RATE_MONTH, Calendar.getInstance().get(Calendar.MONTH));//获取当前的月份
            int day = sp.getInt(ContastPool.RATE_DAY, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));//获取当前的天数
            // Only month and day are compared, not year. Example: stored month 2, day 14 against
            // today's month 2, day 15 differs, so RATE_LATER is set to true; nothing here clears
            // it again.
            if (!(month == Calendar.getInstance().get(Calendar.MONTH) && day == Calendar.getInstance().get(Calendar.DAY_OF_MONTH))) {
                editor.putBoolean(ContastPool.RATE_LATER, true);
                editor.apply();
            }
        }
    }

    @Override
    public int getPlatformCode() {
        // Reads the PlatformCode integer from this app's manifest meta-data; a missing key gives
        // Bundle's default 0, and 32 is returned only when the package lookup itself fails.
        try {
            PackageManager packageManager = this.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            return bundle.getInt("PlatformCode");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 32;
    }

    @Override
    public boolean getDebugMode() {
        // Reads the DebugMode boolean from the manifest meta-data; a missing key gives false,
        // while a failed package lookup falls back to true.
        try {
            PackageManager packageManager = this.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            return bundle.getBoolean("DebugMode");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean enableEvent() {
        // Events are enabled exactly when debug mode is off, so a failed lookup in getDebugMode
        // also turns events off.
        return !getDebugMode();
    }

    private void initIAP() {
        // The public key is set only for platform code 32; for any other code, billing setup
        // starts without one.
        if (getPlatformCode() == 32) {
            mIAPHelper.setPublicKey("YOUR PUBLIC KEY");
        }
        // mIAPHelper comes from LaunchActivity, and the listener is registered before
        // onStartSetupBilling so the setup result reaches it; the result only selects which
        // LogUtil call is made.
        mIAPHelper.setSetupBillingListener(new OnSetupListener() {
            @Override
            public void onIabSetupFinished(IapResult result) {
                if (result.isSuccess()) {
                    //支持内购
                    LogUtil.i("MainActivity", "=======Billing support======");
                } else {
                    //不支持内购
                    LogUtil.i("SSCIAPHelper", "=======Billing unsupported======");
                }
            }
        });
        mIAPHelper.onStartSetupBilling();
    }

    private void initAds() {
        AdsManager.getInstance(this).setup(7, getDebugMode());
    }

    private void initAnalytics() {
        // Debug mode and platform code are set on AnalyticsCenter before the session is started.
        AnalyticsCenter.getInstace().setDebugMode(getDebugMode());
        AnalyticsCenter.getInstace().setPlateform(getPlatformCode());
        AnalyticsCenter.getInstace().startSession(this, 69);
    }

    private void initSDK() {
        // Setup order: platform id, network-check switch and native environment first, then ads,
        // analytics and billing, which read the manifest through getDebugMode and getPlatformCode.
        AppPlateform.setPlateform(1);
        InternalInterfaceManager.getInstance(this).setAllowedToCheckNetwork(false);
        setupNativeEnvironment();
        initAds();
        initAnalytics();
        initIAP();
    }

}
