/*
 * Shows the detail page for one of three workouts, chosen by the integer "type" extra (1 to 3). It
 * loads that workout's exercise list and video data from DataRepository, drops entries whose
 * exercise is "REST", and fills a header image, texts and a list. Scrolling fades a fixed top bar
 * from transparent to light grey, and past the halfway point it swaps the icons and the status bar
 * icon colour. Tapping start dims the window, shows a ready popup and calls Meri_Add_Wali_Class;
 * ad callbacks can also show the popup while isShowADS is set. Confirming launches PlayingActivity
 * with the filtered video data, a list row opens PlayViedioActivity for that exercise, and share
 * sends plain text through a chooser.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.workouts;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.android.ads.AdType;
import com.common.android.ads.AdsErrorCode;
import com.common.android.ads.AdsManager;
import com.common.android.ads.InterstitialAds;
import com.common.android.ads.listener.AdsListener;
import com.common.android.ads.tools.AdsTools;
import com.common.android.utils.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.AppendOnlyLinkedArrayList.NonThrowingPredicate;

import java.util.ArrayList;
import java.util.List;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.DebugMessage;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.Meri_Add_Wali_Class;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.R;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.customWidget.MyTextView;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data.DataRepository;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data.EventsHelper;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.home.DataBean;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.home.JsonData;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay.PlayingActivity;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.util.DensityUtil;

/**
 * Acts as its own click, scroll, list-item and ad listener, so all user and ad events arrive in
 * this one object and share the fields below.
 */
public class WorkoutActivity extends BaseActivity implements View.OnClickListener, PersonalScrollView.OnScrollChangedListener, MyListView.MyOnItemClickListener, AdsListener {
    /**
     * Request code passed to requestPermissions by verifyStoragePermissions.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * Both storage permissions are requested together, though verifyStoragePermissions checks only
     * the write one before asking.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private RelativeLayout rl_top;
    private ImageButton ib_back, ib_share;
    private TextView tv_top, tv_name, tv_number;
    private TextView tv_energy, tv_describe;
    private ImageView imageView;
    private PersonalScrollView personalScrollView;
    /**
     * headerHeight is the full header size from R.dimen.y199 and minHeaderHeight is the collapsed
     * bar height (status bar plus R.dimen.y49). Their difference is the scroll distance over which
     * the top bar fades, and alpha holds the last computed opacity, from 0 to 1.
     */
    private float headerHeight, minHeaderHeight, alpha;
    /**
     * Stays 0 below Lollipop, so there the top bar gets no extra padding or height.
     */
    private int statusBarHeight;
    private MyListView listView;
    private WorkoutListAdapter adapter;
    /**
     * Replaced rather than filled by filterMenuRest; it starts empty, so any count shown before
     * initData is 0.
     */
    private ArrayList<DataBean> mWorkOutList = new ArrayList<>();
    /**
     * Replaced by filterVideoRest; row clicks index it with the same position as mWorkOutList.
     */
    private ArrayList<JsonData> firebaseJsonData = new ArrayList<>();
    private PopupWindow choice_play;
    /**
     * Window attributes fetched once in onCreate; every dimming path writes alpha 0.4 into this
     * same object and reapplies it.
     */
    WindowManager.LayoutParams lp;
    Meri_Add_Wali_Class meraAD;
    /**
     * Set while the start flow waits, so that an ad failure or collapse callback shows the ready
     * popup; it is cleared as soon as the popup is shown, so the popup appears once per start.
     */
    private boolean isShowADS = false;
    /**
     * Chooses whether the start button also calls meraAD after showing the popup; onAdsExpanded
     * sets it to true.
     */
    private boolean isShowInterAds = true;
    /**
     * Workout selector from the launching intent: 1, 2 or 3 pick a workout, and any other value
     * leaves the lists empty and the texts unset.
     */
    private int type = 0;
    /**
     * Display name of the chosen workout, sent with analytics events; stays empty when type is not
     * 1 to 3.
     */
    private String eventShareName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so the layout is drawn under a transparent status bar;
        // initView later pads the top bar by the status bar height to match.
        translucentStatusBar(this);
        // Keeps the screen on while this page is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Tablets get their own layout, and both layouts must provide the view ids that initView
        // looks up.
        if (DensityUtil.isPad(this)) {
            setContentView(R.layout.activity_workout_pad);
        } else {
            setContentView(R.layout.activity_workout);
        }

        // Cached before any dimming, so lp is the object that later clicks and ad callbacks modify
        // and reapply.
        lp = getWindow().getAttributes();
        // initView must run before initData, because initData writes into tv_top, imageView,
        // tv_number and listView, which are found there.
        initView();
        // Created before any click can reach meraAD.ADD_Chalao in onClick.
        meraAD = new Meri_Add_Wali_Class(this);
        initData();

        // Registers this activity as the interstitial listener so that onAdsFailed, onAdsExpanded
        // and onAdsCollapsed reach it, and onDestroy removes it again. When getInstance returns
        // null, only a log line is written and no ad callbacks arrive here.
        InterstitialAds interstitialAds = InterstitialAds.getInstance();
        if (interstitialAds != null) {
            interstitialAds.setAdsListener(this);
            Log.i("LOG", "adType interstitialAds != null");
        } else {
            Log.i("LOG", "adType interstitialAds == null");
        }

    }

    @Override
    protected void onResume() {
        // Removes the banner ad type and unregisters this context for banners before the base
        // class resumes.
        AdsManager.getInstance(this).removeAd(AdType.AdTypeBannerAds.getValue());
        AdsTools.unRegisterContextForBanner(this);
        super.onResume();
    }

    //获取状态栏高度
    private int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name and returns 0 when that resource does not exist,
        // so callers get no padding rather than a failure.
        int statusHeight = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

    /**
     * Acts only on Lollipop and newer; on older versions the window keeps its default status bar.
     */
    static void translucentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // LAYOUT_FULLSCREEN lets content extend under the status bar while LAYOUT_STABLE keeps
            // the insets steady; setStatusBarMode later toggles its own flag on top of these.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Finally change the color
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The transparent colour takes effect because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
            // added just above.
            window.setStatusBarColor(Color.TRANSPARENT);


        }
    }

    private void initData() {
        // A missing extra yields 0, which falls through to default and leaves both lists empty.
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 1:
                // Each case filters the menu list and the video list of the same workout, so that
                // one row position can be used for both lists on click.
                filterMenuRest(DataRepository.getInstance().getListForSevenMin());
                filterVideoRest(DataRepository.getInstance().getFireBaseJsonDataForSevenMin());
                eventShareName = getResources().getString(R.string.seven_min);
                setTextValue(R.string.seven_min, R.mipmap.workout_7minute_pad, R.mipmap.workout_7minute, R.string.kcal1,
                        R.string.describe1);
                break;
            case 2:
                filterMenuRest(DataRepository.getInstance().getListForShaper());
                filterVideoRest(DataRepository.getInstance().getFireBaseJsonDataForShaper());
                eventShareName = getResources().getString(R.string.shaper_home);
                setTextValue(R.string.shaper_home, R.mipmap.workout_booty_shaper_pad, R.mipmap.workout_booty_shaper,
                        R.string.kcal2, R.string.describe2);
                break;
            case 3:
                filterMenuRest(DataRepository.getInstance().getListForBlaster());
                filterVideoRest(DataRepository.getInstance().getFireBaseJsonDataForBlaster());
                eventShareName = getResources().getString(R.string.blaster_home);
                setTextValue(R.string.blaster_home, R.mipmap.workout_butt_blaster_pad, R.mipmap.workout_butt_blaster,
                        R.string.kcal3, R.string.describe3);
                break;
            default:
                break;


        }

        // Set after filtering, so it counts only non-REST exercises: a list of 12 items with 3
        // REST entries shows "9 EXERCISES".
        tv_number.setText(mWorkOutList.size() + " EXERCISES");
        // The adapter and the item click listener are attached only after mWorkOutList has been
        // replaced by the filtered list.
        adapter = new WorkoutListAdapter(mWorkOutList, this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    private void filterVideoRest(ArrayList<JsonData> videoList) {
        // No scheduler is given, so the RxJava chain runs synchronously and onSuccess assigns
        // firebaseJsonData before this method returns; initData relies on that.
        Observable.fromIterable(videoList)
                .filter(new NonThrowingPredicate<JsonData>() {
                    @Override
                    public boolean test(JsonData item) {
                        // TextUtils.equals is case-sensitive and treats null versus "REST" as
                        // different, so items with a null exercise are kept.
                        return !TextUtils.equals("REST", item.getExercise());
                    }
                }).toList()
                .subscribe(new SingleObserver<List<JsonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<JsonData> dataList) {
                        // Replaces the field with the filtered list; an empty input gives an empty
                        // list here, not an error.
                        firebaseJsonData = (ArrayList<JsonData>) dataList;
                    }

                    // Errors are ignored, leaving firebaseJsonData as it was.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    private void filterMenuRest(ArrayList<DataBean> menuList) {
        // Same REST filter as filterVideoRest, applied to the menu list; the result is stored in
        // mWorkOutList synchronously, before initData reads its size.
        Observable.fromIterable(menuList)
                .filter(new NonThrowingPredicate<DataBean>() {
                    @Override
                    public boolean test(DataBean item) {
                        return !TextUtils.equals("REST", item.getExercise());
                    }
                }).toList()
                .subscribe(new SingleObserver<List<DataBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<DataBean> dataList) {
                        mWorkOutList = (ArrayList<DataBean>) dataList;
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    //初始化监听事件以及控件
    private void initView() {

        rl_top = (RelativeLayout) findViewById(R.id.rl_top_activity_workout);
        //获取控件对象
        RelativeLayout rl_start = (RelativeLayout) findViewById(R.id.rl_start_activity_workout);
        ib_back = (ImageButton) findViewById(R.id.ib_back_activity_workout);
        ib_share = (ImageButton) findViewById(R.id.ib_share_activity_workout);
        tv_name = (TextView) findViewById(R.id.tv_name_activity_workout);
        tv_energy = (TextView) findViewById(R.id.tv_energy_activity_workout);
        tv_describe = (TextView) findViewById(R.id.tv_describe_activity_workout);
        TextView tv_start = (TextView) findViewById(R.id.tv_start_activity_workout);
        tv_number = (TextView) findViewById(R.id.tv_numver_activity_workout);
        imageView = (ImageView) findViewById(R.id.iv_show_activity_workout);
        personalScrollView = (PersonalScrollView) findViewById(R.id.sv_activity_workout);
        // Full header height in pixels; together with minHeaderHeight it sets the fade range in
        // onScrollChanged.
        headerHeight = getResources().getDimensionPixelSize(R.dimen.y199);
        tv_top = (MyTextView) findViewById(R.id.tv_title_activity_workout);


        //注册监听事件
        rl_start.setOnClickListener(this);
        tv_number.setOnClickListener(this);
        imageView.setOnClickListener(this);


        // The ready popup's content is inflated once here and reused each time choice_play is
        // shown.
        View inflate;
        if (DensityUtil.isPad(this)) {
            inflate = LayoutInflater.from(this).inflate(R.layout.popup_ready_pad, null);
        } else {
            inflate = LayoutInflater.from(this).inflate(R.layout.popup_ready, null);
        }

        MyTextView tv_getReady = (MyTextView) inflate.findViewById(R.id.tv_getReady_popup_workout);
        MyTextView tv_ready = (MyTextView) inflate.findViewById(R.id.tv_ready_popup_workout);
        MyTextView tv_needmore = (MyTextView) inflate.findViewById(R.id.tv_needmore_popup_workout);
        TextView tv_content = (TextView) inflate.findViewById(R.id.tv_content_popup_workout);
        RelativeLayout rl_ready = (RelativeLayout) inflate.findViewById(R.id.rl_ready_popup_workout);
        RelativeLayout rl_needmore = (RelativeLayout) inflate.findViewById(R.id.rl_needmore_popup_workout);
        // Both popup buttons route to onClick: rl_ready starts playing, while rl_needmore only
        // dismisses the popup.
        rl_ready.setOnClickListener(this);
        rl_needmore.setOnClickListener(this);
        DensityUtil.setOswaldRegular(this, tv_getReady, tv_ready, tv_needmore);
        DensityUtil.setNunitoRegularFont(tv_content, this);
        choice_play = new PopupWindow();
        setChoiceStartPopup(choice_play, inflate);
        // Each dismissal of the popup passes through here and restores full window opacity,
        // undoing the 0.4 dim applied when it is shown.
        choice_play.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                choice_play.setFocusable(true);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        // mWorkOutList is still empty at this point, so this shows "0 EXERCISES" until initData
        // overwrites it.
        tv_number.setText(mWorkOutList.size() + " EXERCISES");
        //设置自定义字体
        DensityUtil.setDinRegular(tv_name, this);
        DensityUtil.setNunitoRegularFont(this, tv_energy, tv_describe);
        DensityUtil.setOswaldRegular(this, tv_start, tv_top);
        DensityUtil.setOswaldLight(tv_number, this);

        //注册监听事件
        rl_top.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        personalScrollView.setOnScrollChangedListener(this);


        // On Lollipop and newer the top bar is made taller by the status bar height and padded by
        // it, since translucentStatusBar lets content sit under the status bar. For example, a 60
        // px status bar and y49 at 150 px give a 210 px bar whose content starts 60 px down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarHeight = getStatusBarHeight(this);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_top.getLayoutParams();
            // Below Lollipop minHeaderHeight stays 0, so the fade range in onScrollChanged becomes
            // the full headerHeight.
            minHeaderHeight = statusBarHeight + getResources().getDimensionPixelSize(R.dimen.y49);
            layoutParams.height = statusBarHeight + getResources().getDimensionPixelSize(R.dimen.y49);
            rl_top.setLayoutParams(layoutParams);
        }
        rl_top.setPadding(0, statusBarHeight, 0, 0);
        // Starts fully transparent, matching the alpha of 0 that onScrollChanged computes at
        // scroll position 0.
        rl_top.setBackgroundColor(Color.argb(0, 247, 247, 247));

        listView = (MyListView) findViewById(R.id.lv_content_activity_workout);
        // Resets the scroll to the top so the header opens fully expanded.
        personalScrollView.smoothScrollTo(0, 0);

    }

    private void setTextValue(int title, int padID, int phoneID, int kcal, int describe) {
        // Fills the title bar, header image, name, calorie and description texts from resource
        // ids; the image is picked by the same tablet check that chose the layout.
        tv_top.setText(title);
        if (DensityUtil.isPad(this)) {
            imageView.setImageResource(padID);
        } else {
            imageView.setImageResource(phoneID);
        }
        tv_name.setText(title);
        tv_energy.setText(kcal);
        tv_describe.setText(describe);
    }

    public void setChoiceStartPopup(PopupWindow thisPopupWindow, View contentview) {
        // Sets up a wrap-sized, focusable, touchable popup that also closes on outside touches,
        // using the content view inflated in initView.
        thisPopupWindow.setContentView(contentview);
        thisPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        thisPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        thisPopupWindow.setFocusable(true);
        thisPopupWindow.setTouchable(true);

        thisPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        thisPopupWindow.setOutsideTouchable(true);
        thisPopupWindow.setAnimationStyle(R.style.popupwindowannimo);
    }

    //点击事件监听
    @Override
    public void onClick(View v) {
        // Dispatches by view id, so the ids registered in initView and the cases here must stay in
        // step.
        switch (v.getId()) {
            case R.id.rl_top_activity_workout:
                // Tapping the top bar scrolls back to the top, which also fades the bar out
                // through onScrollChanged.
                personalScrollView.smoothScrollTo(0, 0);
                break;

            case R.id.rl_needmore_popup_workout:
                choice_play.dismiss();
                break;
            case R.id.rl_ready_popup_workout:
                // Confirming dismisses the popup first, which restores window opacity through the
                // dismiss listener, then starts PlayingActivity.
                choice_play.dismiss();
                Intent intent = new Intent(WorkoutActivity.this, PlayingActivity.class);
                // PlayingActivity receives the raw type under "exerciseData" and the filtered,
                // REST-free video list under "bootybuttB".
                intent.putExtra("exerciseData", type);
                intent.putExtra("bootybuttB", firebaseJsonData);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                // Only the workout name goes into the analytics bundle, while the debug lines are
                // fixed text per type; for a type outside 1 to 3 the bundle is sent empty.
                Bundle bundle_s = new Bundle();
                switch (type) {
                    case 1:
                        bundle_s.putString("workout_name", getResources().getString(R.string.seven_min));
                        DebugMessage.getInstance().writeDebugInfo(WorkoutActivity.this, "workout_begin workout_name:  7 MINUTE");
                        break;
                    case 2:
                        bundle_s.putString("workout_name", getResources().getString(R.string.shaper_home));
                        DebugMessage.getInstance().writeDebugInfo(WorkoutActivity.this, "workout_begin workout_name:  7 MINUTE ABS");
                        break;
                    case 3:
                        bundle_s.putString("workout_name", getResources().getString(R.string.blaster_home));
                        DebugMessage.getInstance().writeDebugInfo(WorkoutActivity.this, "workout_begin workout_name:  7 MINUTE SWEAT");
                        break;
                    default:
                        break;
                }
                EventsHelper.getInstance().sendEvent("workout_begin", bundle_s);
                break;
            case R.id.ib_back_activity_workout:
                finish();
                break;
            case R.id.ib_share_activity_workout:
                // Builds "This <workout name> <share text>"; a type outside 1 to 3 leaves the text
                // empty and still opens the chooser.
                String shareText_Share = "";
                switch (type) {
                    case 1:
                        shareText_Share = "This " + getResources().getString(R.string.seven_min)
                                + " " + getResources().getString(R.string.share);
                        break;
                    case 2:
                        shareText_Share = "This " + getResources().getString(R.string.shaper_home)
                                + " " + getResources().getString(R.string.share);
                        break;
                    case 3:
                        shareText_Share = "This " + getResources().getString(R.string.blaster_home)
                                + " " + getResources().getString(R.string.share);
                        break;
                    default:
                        break;
                }

                share(shareText_Share);
                // Share analytics use eventShareName, which initData sets once.
                Bundle bundle_percent = new Bundle();
                bundle_percent.putString("workout_name", eventShareName);
                EventsHelper.getInstance().sendEventAndLog("workout_share", bundle_percent, "workout_share workout_name: " + eventShareName);
                break;
            case R.id.rl_start_activity_workout:
                // Logs the fullscreen ad location and the workout start before the popup is shown.
                Bundle bundle_s_v = new Bundle();
                bundle_s_v.putString("ad_location", "start");
                EventsHelper.getInstance().sendEventAndLog("ads_fullscreen", bundle_s_v, "ads_fullscreen  ad_location: start");

                Bundle bundle_s_percent_d = new Bundle();
                EventsHelper.getInstance().sendEventAndLog("workout_start", bundle_s_percent_d, "workout_start:" + eventShareName);
                AdsManager.getInstance(WorkoutActivity.this);
                boolean onAdIsShow = false;
                Log.i("LOG", "adType,onAdIsShow=" + onAdIsShow);

                // With onAdIsShow false and isShowADS set just above, the inner branch runs: the
                // window is dimmed, the popup shown, isShowADS cleared and only then
                // meraAD.ADD_Chalao called, so later ad callbacks do not show the popup a second
                // time.
                if (isShowInterAds) {
                    isShowADS = true;
                    if (!onAdIsShow && isShowADS) {
                        // 0.4 dims the whole activity window behind the popup; onDismiss sets it
                        // back to 1.
                        lp.alpha = 0.4f;
                        getWindow().setAttributes(lp);
                        choice_play.setAnimationStyle(R.style.popupwindowannimo);
                        choice_play.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        isShowADS = false;
                        Log.i("ADSHome", ">>>>>InterstitialAds>>>>showFail");
                        meraAD.ADD_Chalao();
                    }

                } else {
                    // Same popup display as above, but without calling meraAD.
                    lp.alpha = 0.4f;
                    getWindow().setAttributes(lp);
                    choice_play.setAnimationStyle(R.style.popupwindowannimo);
                    choice_play.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    isShowADS = false;
                }
                break;
            default:
                break;
        }
    }

    public static void verifyStoragePermissions(Activity activity) {
        // Requests both storage permissions only when write access is missing; when it is already
        // granted nothing happens. Any exception from the check or the request is only printed.
        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_REQUEST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static Bitmap drawableToBitmap(Drawable drawable) {
        // Renders a drawable at its intrinsic size into a new bitmap. The drawable must report a
        // positive width and height, because Bitmap.createBitmap rejects sizes of zero or less.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Non-opaque drawables need an alpha channel at 4 bytes per pixel, while opaque ones use
        // RGB_565 at 2 bytes, so a 200 by 100 image takes 80,000 or 40,000 bytes.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, otherwise the drawable paints into its current bounds,
        // which are empty by default.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }


    //系统返回监听事件
    @Override
    public void onBackPressed() {
        // Back closes an open ready popup first and finishes the page only when no popup is
        // showing.
        if (choice_play != null && choice_play.isShowing()) {
            choice_play.dismiss();
        } else {
            finish();
        }
    }

    //无图形分享
    public void share(String shareText) {
        // Plain-text ACTION_SEND shown through a chooser with an empty title; this is the variant
        // the share button uses.
        Intent intent = new Intent();
        intent.setType("text/plain");
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(intent, ""));
    }

    //有图形分享
    public void share(int drawableId, String shareText) {
        // Builds an image share: the drawable is turned into a bitmap and inserted into MediaStore
        // so that its content URI can go into EXTRA_STREAM.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        // The bitmap is created once and kept for later shares
        if (bitmap == null && drawableId != 0) {
            bitmap = drawableToBitmap(getResources().getDrawable(drawableId));
        }

        Uri imgUri;

        // Without write permission, the permission request is started and this share goes out with
        // no image attached.
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            verifyStoragePermissions(this);
            imgUri = null;
        } else {
            // insertImage returns the new image's URI as a string, or null on failure;
            // TextUtils.isEmpty covers both null and empty.
            String data = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
            if (TextUtils.isEmpty(data)) {
                imgUri = null;
            } else {
                imgUri = Uri.parse(data);
            }
        }
        if (imgUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, imgUri);
        }

        intent.setType("image/*");
        startActivity(Intent.createChooser(intent, ""));

    }

    //ScrollView滑动监听，动态改变顶部ActionBar的透明度
    @Override
    public void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt) {
        int scrollY = scrollView.getScrollY();
        // Fade range: the distance from the full header height down to the collapsed bar height.
        float v = headerHeight - minHeaderHeight;
        // Opacity grows linearly with scroll and is capped at 1. With headerHeight 400 and
        // minHeaderHeight 100, v is 300: scrollY 0 gives (300-0)/300 = 1 and alpha 0; scrollY 150
        // gives 0.5 and alpha 0.5; scrollY 450 gives -0.5, clamped to 0, so alpha is 1.
        alpha = 1 - Math.max((v - scrollY) / v, 0);
        // Color.argb takes 0 to 255, so alpha 0.5 becomes 127 after the int cast truncates.
        rl_top.setBackgroundColor(Color.argb((int) (255 * alpha), 247, 247, 247));
        // Just past half opacity the bar switches to the dark icon set, shows the title and asks
        // for dark status bar icons; at or below it the light icons return and the title hides. At
        // exactly 0.5, as in the example above, the light set stays.
        if (alpha >= 0.501199) {
            ib_back.setImageResource(R.drawable.back_click);
            ib_share.setImageResource(R.drawable.share_click);
            tv_top.setVisibility(View.VISIBLE);
            setStatusBarMode(this, true);

        } else {
            ib_back.setImageResource(R.drawable.back_normal);
            ib_share.setImageResource(R.drawable.share);
            tv_top.setVisibility(View.GONE);
            setStatusBarMode(this, false);
        }

    }

    @Override
    public void onAdsLoaded(AdType adType) {
        Log.i("LOG", "adType=" + adType.toString() + ";onAdsLoaded;workoutActivity");

    }

    @Override
    public void onAdsFailed(AdType adType, AdsErrorCode adsErrorCode) {
        // If the start flow is still waiting when the ad fails, the ready popup is shown instead,
        // and clearing isShowADS keeps it to a single showing.
        if (isShowADS) {
            lp.alpha = 0.4f;
            getWindow().setAttributes(lp);
            choice_play.setAnimationStyle(R.style.popupwindowannimo);
            choice_play.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            isShowADS = false;
        }
        Log.i("LOG", "adType=" + adType.toString() + ";onAdsFailed;adsErrorCode=" + adsErrorCode + ";workoutActivity>>>");
    }

    @Override
    public void onAdsClicked(AdType adType) {

    }

    @Override
    public void onAdsExpanded(AdType adType) {

        // Re-enables the ad path for the next start tap.
        isShowInterAds = true;
    }

    @Override
    public void onAdsCollapsed(AdType adType) {
        // Shows the ready popup after the ad closes, but only while the start flow is still
        // waiting, and skips it when the activity is already finishing.
        if (isShowADS) {
            if (!isFinishing()) {
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);
                choice_play.setAnimationStyle(R.style.popupwindowannimo);
                choice_play.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                isShowADS = false;
            }
        }
    }

    /**
     * 设置状态栏图标为深色和白色
     *
     * @param mActivity
     * @param dark      状态栏图标是否为深色
     */
    public static void setStatusBarMode(Activity mActivity, boolean dark) {
            //android6.0以后可以对状态栏文字颜色和图标进行修改
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Acts only on Android 6.0 and newer; older versions leave the status bar icons
                // unchanged.
                View decorView = mActivity.getWindow().getDecorView();
                if (decorView != null) {
                    // Reading the current flags first keeps the other visibility flags, such as
                    // those set by translucentStatusBar, while only the light-status-bar flag is
                    // toggled.
                    int vis = decorView.getSystemUiVisibility();
                    if (dark) {
                        // The light-status-bar flag makes status bar icons dark, matching the
                        // opaque light grey top bar.
                        vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    } else {
                        vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }
                    decorView.setSystemUiVisibility(vis);
                }

            }

    }

    @Override
    public void onItemClick(ViewGroup parent, View v, int position, Object object) {
        Log.i("LOG", "clickPosition=" + position);
        // position indexes both firebaseJsonData and mWorkOutList, so the two filtered lists are
        // expected to line up entry for entry.
        Intent intent_menu = new Intent(WorkoutActivity.this, PlayViedioActivity.class);
        intent_menu.putExtra("bootybuttA", firebaseJsonData.get(position));
        DataBean dataBean;
        // The exercise extras are added only for a position inside mWorkOutList, and the same
        // exercise name goes under both "exercise" and "exercise2".
        if (position < mWorkOutList.size()) {
            dataBean = mWorkOutList.get(position);
            Log.i("fit", "dataBean数据:" + dataBean.toString());
            intent_menu.putExtra("exercise", dataBean.getExercise());
            intent_menu.putExtra("exercise2",dataBean.getExercise());
            intent_menu.putExtra("exercisePic", dataBean.getExercise_video_pic());
        }
        startActivity(intent_menu);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // The analytics event records the exercise name, the workout name and the fixed location
        // "workout_info".
        Bundle bundle = new Bundle();
        bundle.putString("exercise_id", mWorkOutList.get(position).getExercise());
        bundle.putString("workout_name", eventShareName);
        bundle.putString("location", "workout_info");
        EventsHelper.getInstance().sendEventAndLog("view_exercise_info", bundle, "view_exercise_info exercise_id: " + mWorkOutList.get(position).getExercise() + ";workout_name:" + eventShareName + ";location:workout_info");
    }

    /**
     * Read and written only by share(int, String).
     */
    Bitmap bitmap = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("LOG", "onWorkoutActivityDestroy");
        // The interstitial singleton no longer reports to this page.
        InterstitialAds interstitialAds = InterstitialAds.getInstance();
        if (interstitialAds != null) {
            interstitialAds.setAdsListener(null);
        }
    }
}
