/*
 * Runs a two-tab profile screen: a calendar tab and a weight tab, switched by the two title
 * labels, with a sliding underline showing the active tab. The calendar tab stacks one
 * CalendarFragment for the current month and one for the next month inside a scroll view. A
 * sliding-up panel below lists SportRecords handed in through setData. The weight tab hosts a
 * WeightMainActivity fragment and an enter-weight popup that writes today's weight, in whole
 * pounds, to the weight SQLite table and to shared preferences. onCreate runs initView, then
 * setCalendar, then posts the weight fragment and popup setup, so every weight handler depends on
 * that posted runnable having run. The public methods setNotify, setData, setPane, setHiddenPane
 * and setCollApsed move the day selection between the two month grids and show or hide the panel.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.calendar;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.R;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.customWidget.MyTextView;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data.EventsHelper;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data.LogUtil;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.setting.SettingMainActivity;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay.ContastPool;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay.DatabaseHelper;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay.SportBean;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.util.DensityUtil;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.weight.WeightChart;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.weight.WeightData;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.weight.WeightDataBaseHelper;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.weight.WeightMainActivity;

/**
 * Also the click listener for the back, settings, tab and panel-arrow views, so every click is
 * routed through onClick by view id.
 */
public class CalendarMainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Pounds per kilogram. Kilogram entries are converted with this factor before storage, so
     * stored weights are always pounds.
     */
    private final double mKg2Lbs = 2.2046;
    private String TAG = CalendarMainActivity.class.getSimpleName();
    private View tabView;
    private Calendar calendar;
    private LinearLayout monthLayout;
    private int mYear;
    private int mMonth;

    /**
     * Scroll view that holds one frame per month; setCalendar stores the first month's frame in it
     * under the CURRENT tag key.
     */
    private MyScrollView calendar_scrollview;
    private LinearLayout week;
    private SlidingUpPanelLayout show_spots;
    private ListView sportList;
    /**
     * Filled by setActionData, which appends every row of the sport table to this same list and
     * then sorts it by date.
     */
    private List<SportRecords> list = new ArrayList<SportRecords>();
    /**
     * Key under which setCalendar tags calendar_scrollview with the current month's frame.
     */
    private final int CURRENT = -1;
    /**
     * Created with the activity, so it posts to the main thread; onCreate uses it to defer the
     * weight setup until after onCreate returns.
     */
    private Handler handler = new Handler();


    /**
     * Sport table read by setActionData through the readable database opened in initView.
     */
    public static final String DATABASE_TABLE_NAME = "sportRecord";
    protected static boolean isSelect;


    private SQLiteDatabase sqLiteDatabase;
    private DatabaseHelper databaseHelper;

    private ImageButton upfllow;
    /**
     * Index handed to each CalendarFragment. It matches the fragment's position in
     * calendarFragmentList, which is the month index that setNotify receives.
     */
    private int fram_id = 0;

    /**
     * Month fragments in creation order: index 0 is the current month and index 1 is the next
     * month.
     */
    private List<CalendarFragment> calendarFragmentList = new ArrayList<>();
    /**
     * True while the calendar tab is active. The calendar label animates only when this is false;
     * the weight label animates only when it is true.
     */
    private boolean isLeftTab = true;

    private ImageButton ib_back;
    private ImageButton ib_setting;
    private MyTextView tv_title;
    private MyTextView tv_canlendar;
    private MyTextView tv_weight;
    private ScrollView scrollView;
    public RelativeLayout ll_tab_activity_profile;

    /**
     * Created in the runnable posted from onCreate, so it stays null until that runnable runs.
     */
    private WeightMainActivity fragmetn_weight;
    public FrameLayout frameLayout_weight;


    private MyTextView tv_todayWeight;
    public TextView tv_enterWeight;
    public EditText editText;
    public TextView tv_unit;
    private MyTextView tv_save;

    /**
     * Time in milliseconds taken at the start of onCreate; the focus and resume logs measure from
     * it.
     */
    long time_start;

    public LinearLayout ll_enterWeight;
    private WeightChart weightChart;
    /**
     * Chart range copied from the weight fragment. Only 1, 2, 3 and 6 trigger a chart refresh; any
     * other value is skipped.
     */
    public int month = 1;

    private WeightDataBaseHelper weightDataBaseHelper;
    private SQLiteDatabase sqLiteDatabase_weight;

    private ContentValues contentValues_weight;
    /**
     * Today's date, read once in setEnterWeightPopup. Every later save writes under this date, and
     * the month is zero-based as Calendar.MONTH returns it.
     */
    private int year_weight;
    private int month2_weight;
    private int day2_weight;
    private TextView mValidNum;
    /**
     * Lets the first afterTextChanged event pass without validation; validation runs from the
     * second change onward.
     */
    boolean isFirstText = true;

    /**
     * Opened in the posted runnable. Both save paths store the last weight here under
     * WEIGHT_LAST_DATA.
     */
    private SharedPreferences sharedPrederences_lastWeight;
    private SharedPreferences.Editor editor_lastWeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        time_start=Calendar.getInstance().getTimeInMillis();
        // Tablets get their own layout, and the same DensityUtil.isPad check later chooses the tab
        // underline margins.
        if (DensityUtil.isPad(this)){
            setContentView(R.layout.activity_calendar_main_pad);
        }else {
            setContentView(R.layout.activity_calendar_main);
        }

        // KitKat only: a translucent status bar, because setStatusBarColor needs Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Lollipop and newer: clears translucency and paints the status bar with the screen's top
        // color instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.workouts_top_coclor));
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // initView must come first, because setCalendar adds frames to monthLayout and tags
        // calendar_scrollview, which initView looks up.
        initView();
        setCalendar();


        // Runs after onCreate has returned. It adds the weight fragment to its frame, copies the
        // fragment's chart and month fields, builds the popup, and opens the last-weight
        // preferences.
        handler.post(new Runnable() {
            @Override
            public void run() {
                FragmentManager fm = getSupportFragmentManager();
                fragmetn_weight = new WeightMainActivity();
                fm.beginTransaction().add(R.id.fm_weight_activity_profile, fragmetn_weight).commit();
                weightChart = fragmetn_weight.weightChart;
                month = fragmetn_weight.month;
                // Must run before any weight save or the weight tab is used, because it creates
                // the weight database, the popup views and the text and editor listeners.
                setEnterWeightPopup();

                sharedPrederences_lastWeight = getSharedPreferences(ContastPool.WEIGHT_LAST, Context.MODE_PRIVATE);
                editor_lastWeight = sharedPrederences_lastWeight.edit();
            }
        });

        // Touching the list turns panel dragging back on after onPanelSlide turned it off at full
        // expansion. Returning false leaves the touch to the list itself.
        sportList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.i("SCROLL >>>>>>sportList:onTouch");
                show_spots.setTouchEnabled(true);
                return false;
            }
        });

        // A second slide listener besides the one added in initView; the panel calls both.
        show_spots.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // An offset of 1 means fully expanded. The arrow flips to point down and panel
                // dragging is switched off so drags scroll the list; any smaller offset shows the
                // up arrow again.
                if (slideOffset == 1) {
                    upfllow.setImageResource(R.mipmap.downarrow);
                    show_spots.setTouchEnabled(false);
                } else {
                    upfllow.setImageResource(R.mipmap.uparrow);
                }
                LogUtil.i("SL onPanelSlide, offset " + slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                LogUtil.i("SL  onPanelStateChanged " + newState);

            }
        });
    }

    /**
     * Only logs the time from onCreate to the first focus change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        long time_3_canlendar=Calendar.getInstance().getTimeInMillis();
        LogUtil.i(TAG,">>>>>>渲染完成耗时Time>>>>time_3:"+(time_3_canlendar-time_start));
    }

    /**
     * Only logs timing; nothing is reloaded on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        long time_2_canlendar=Calendar.getInstance().getTimeInMillis();
        LogUtil.i(" LogUtil", "CALENDARACTIVITY onResume");
        long time_3_canlendar=Calendar.getInstance().getTimeInMillis();
        LogUtil.i(TAG,">>>>>>onResume耗时Time>>>>time_3:"+(time_3_canlendar-time_start));
        long time_4_canlendar=Calendar.getInstance().getTimeInMillis();
        LogUtil.i(TAG,">>>>>>耗时Time>>>>time_3:"+(time_4_canlendar-time_2_canlendar));

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Closes both database helpers. The weight helper is null-checked because it exists only once
     * the posted runnable has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        databaseHelper.close();
        if (weightDataBaseHelper != null) {
            weightDataBaseHelper.close();
        }
    }

    /**
     * The back key finishes with the same slide animation as the back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first key event (repeat count 0) finishes. Auto-repeat events fall
                // through to the default case and go to the superclass.
                if (event.getRepeatCount() == 0) {
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Builds the current month and the next month, each in its own FrameLayout container inside
     * monthLayout. Both fragments are added in one transaction.
     */
    private void setCalendar() {
        calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        for (int i = 0; i < 2; i++) {
            LogUtil.i(" LogUtil", ">>>mYear=" + mYear + ";mMonth=" + mMonth);
            // getDate fills the day grid for mYear and mMonth. The shared calendar is moved to day
            // 1 of that month as a side effect.
            CalendarFragment fragment = CalendarFragment.newInstance(getDate(calendar, mYear, mMonth), mMonth, mYear, fram_id);
            FrameLayout frameLayout = new FrameLayout(this);
            // Container ids are 20 and 21, so the transaction can find each frame by its id.
            frameLayout.setId(20 + i);
            // The frame is attached and the fragment added only when its user-visible hint is
            // true. The fragment is still stored in calendarFragmentList either way.
            if (fragment.getUserVisibleHint()) {
                monthLayout.addView(frameLayout, layoutParams);
                fragmentTransaction.add(frameLayout.getId(), fragment);
            }
            if (i == 0) {
                calendar_scrollview.setTag(CURRENT, frameLayout);
            }
            // Month rollover. For example, mMonth 11 (December) becomes 12, which resets it to 0
            // and advances mYear by one, so the second fragment shows January of the next year.
            mMonth++;
            if (mMonth >= 12) {
                mYear++;
                mMonth = 0;
            }
            calendarFragmentList.add(fragment);
            fram_id++;
        }
        // A single commit for both fragments; it runs asynchronously after this method returns.
        fragmentTransaction.commit();
    }

    /**
     * Collects image views in call order for setHiddImage.
     */
    protected void setView(ImageView imageView) {
        imageViewList.add(imageView);
    }

    /**
     * Hides every collected image except the last one added. For example, with three views,
     * indices 0 and 1 become GONE and index 2 stays; with fewer than two, nothing changes.
     */
    protected void setHiddImage() {
        if (imageViewList.size() < 2) {
            return;
        } else {
            int i = 0;
            for (i = 0; i < imageViewList.size() - 1; i++) {
                imageViewList.get(i).setVisibility(View.GONE);
            }
        }

    }


    /**
     * Selection state for setNotify. Slot 0 holds the position and month index of the current
     * selection, slot 1 briefly holds a selection in another month, and count says which slot is
     * being written.
     */
    List<ImageView> imageViewList = new ArrayList<>();
    int[] index = new int[2];
    int[] month_id = new int[2];
    int count = 0;
    boolean isFirst = true;

    /**
     * Moves the highlighted day between the two month grids. id_month indexes
     * calendarFragmentList, so it must be 0 or 1.
     */
    protected void setNotify(int position, int id_month) {
        // The very first call seeds slot 0, so the comparison below matches and the same month is
        // selected.
        if (isFirst) {
            index[count] = position;
            month_id[count] = id_month;
            isFirst = false;
        }
        // A call for the same month overwrites slot 0. A call for a different month goes to slot 1
        // and sets count to 1.
        if (id_month == month_id[count]) {
            index[count] = position;
            month_id[count] = id_month;
        } else {
            count = 1;
            index[count] = position;
            month_id[count] = id_month;
        }

        // Switching months clears the old month's highlight and moves slot 1 into slot 0. For
        // example, (5, month 0) followed by (12, month 1) clears month 0 and leaves slot 0 = (12,
        // 1); the grid of month 1 is not updated in this branch.
        if (count == 1 && month_id[0] != month_id[1]) {
            calendarFragmentList.get(month_id[0]).calendarGridAdapter.setSeclection(-1);
            calendarFragmentList.get(month_id[0]).calendarGridAdapter.notifyDataSetChanged();
            count = 0;
            index[count] = index[1];
            month_id[count] = month_id[1];
        } else {
            // Same month: highlight the position on that month's grid and redraw it.
            calendarFragmentList.get(id_month).calendarGridAdapter.setSeclection(position);
            calendarFragmentList.get(id_month).calendarGridAdapter.notifyDataSetChanged();
        }

        LogUtil.i("calen", ">>>notify>>>>>>id:" + id_month + ">>>>p:" + position + ">>count" + count);
    }

    /**
     * init views
     */
    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back_activity_profile);
        ib_setting = (ImageButton) findViewById(R.id.ib_setting_activity_profile);
        tv_title = (MyTextView) findViewById(R.id.tv_title_activity_profile);
        tv_canlendar = (MyTextView) findViewById(R.id.tv_canlendar_activity_profile);
        tv_weight = (MyTextView) findViewById(R.id.tv_weight_activity_profile);
        scrollView = (ScrollView) findViewById(R.id.sv_activity_profile);
        tabView = findViewById(R.id.view_tab_activity_profile);
        mValidNum = (TextView) findViewById(R.id.hint_text_id);

        //over scroll
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        ib_back.setOnClickListener(this);
        ib_setting.setOnClickListener(this);

        tv_canlendar.setOnClickListener(this);
        tv_weight.setOnClickListener(this);

        DensityUtil.setOswaldRegular(tv_title, this);
        DensityUtil.setOswaldRegular(tv_canlendar, this);
        DensityUtil.setOswaldRegular(tv_weight, this);

        // Every view used by setCalendar, setListener and the panel code is looked up here, before
        // those are called.
        calendar_scrollview = (MyScrollView) findViewById(R.id.calendar_scrollview);
        OverScrollDecoratorHelper.setUpOverScroll(calendar_scrollview);
        show_spots = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        sportList = (ListView) findViewById(R.id.calendar_sport_list);
        OverScrollDecoratorHelper.setUpOverScroll(sportList);
        // When the panel reaches EXPANDED, the list is enabled and given focus so it takes scroll
        // input.
        show_spots.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    sportList.setEnabled(true);
                    sportList.setFocusable(true);
                    sportList.requestFocus();
                }
            }
        });

        // The panel starts hidden; setData and setCollApsed show it collapsed.
        show_spots.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        upfllow = (ImageButton) findViewById(R.id.calendar_sports_list_up);
        week = (LinearLayout) findViewById(R.id.calendar_week);
        monthLayout = (LinearLayout) findViewById(R.id.calendar_scrollview_item);
        ll_tab_activity_profile = (RelativeLayout) findViewById(R.id.ll_tab_activity_profile);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Panel height is the screen height minus the status bar and the y49 and y67 dimensions;
        // the top margin is y67. For example, 1920 − 72 − 100 − 130 gives 1618 px.
        int i_psnetl_h = metrics.heightPixels - getStatusBarHeight(this) - getResources().getDimensionPixelSize(R.dimen.y49) - getResources().getDimensionPixelSize(R.dimen.y67);
        RelativeLayout.LayoutParams rl_panel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, i_psnetl_h);
        rl_panel.setMargins(0, getResources().getDimensionPixelSize(R.dimen.y67), 0, 0);
        show_spots.setLayoutParams(rl_panel);
        // Read-only handle on the sport database, used by setActionData and closed through the
        // helper in onDestroy.
        databaseHelper = new DatabaseHelper(this);
        sqLiteDatabase = databaseHelper.getReadableDatabase();
        // Must come after upfllow is looked up, since setListener registers it.
        setListener();
        // Applies the week-header font to each of the seven day labels.
        setweekLine(R.id.calendar_s);
        setweekLine(R.id.calendar_m);
        setweekLine(R.id.calendar_t);
        setweekLine(R.id.calendar_w);
        setweekLine(R.id.calendar_t2);
        setweekLine(R.id.calendar_f);
        setweekLine(R.id.calendar_s2);
        frameLayout_weight = (FrameLayout) findViewById(R.id.fm_weight_activity_profile);
        ll_enterWeight = (LinearLayout) findViewById(R.id.ll_enterWeightt_activity_profile);



    }

    /**
     * Opens the weight database and binds the popup's edit field, unit label and save button. The
     * keyboard action, text watcher and save button share contentValues_weight and
     * weightData_wight.
     */
    public void setEnterWeightPopup() {
        weightDataBaseHelper = new WeightDataBaseHelper(this);
        sqLiteDatabase_weight = weightDataBaseHelper.getReadableDatabase();
        contentValues_weight = new ContentValues();

        // The date is captured once here, so every save through this popup writes under the date
        // of setup.
        year_weight = Calendar.getInstance().get(Calendar.YEAR);
        month2_weight = Calendar.getInstance().get(Calendar.MONTH);
        day2_weight = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        tv_todayWeight = (MyTextView) findViewById(R.id.tv_enter_weight_hint);
        tv_enterWeight = (TextView) findViewById(R.id.tv_enter_weight);
        editText = (EditText) findViewById(R.id.et_enter_weight_edit);
        // Puts the cursor after any text already in the field.
        editText.setSelection(editText.getText().length());
        tv_unit = (TextView) findViewById(R.id.tv_enter_weight_unit);
        tv_save = (MyTextView) findViewById(R.id.tv_save_popup_weight);


        DensityUtil.setOswaldRegular(this, tv_todayWeight, tv_save);
        DensityUtil.setNunitoRegularFont(this, tv_enterWeight, tv_unit, editText);


        // GO and DONE from the keyboard save the same way as the save button, but only while the
        // entry is valid (weightData_wight is 0 otherwise). These two actions are always consumed,
        // even when nothing is saved.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionID, KeyEvent event) {
                if (actionID == EditorInfo.IME_ACTION_GO || actionID == EditorInfo.IME_ACTION_DONE) {

                    if (weightData_wight > 0) {
                        contentValues_weight.put(WeightData.YEAR, year_weight);
                        contentValues_weight.put(WeightData.MONTH, month2_weight);
                        contentValues_weight.put(WeightData.DAY, day2_weight);
                        contentValues_weight.put(WeightData.WEIGHT, weightData_wight);
                        // Updates the row for today if find reports one, otherwise inserts a new
                        // one, so repeated saves on the same day overwrite that day's weight.
                        if (find(year_weight, month2_weight, day2_weight)) {
                            sqLiteDatabase_weight.update(
                                    WeightDataBaseHelper.DATABASE_TABLE_NAME, contentValues_weight, WeightData.YEAR + "=? and " + WeightData.MONTH + "=? and " + WeightData.DAY + "=?",
                                    new String[]{String.valueOf(year_weight), String.valueOf(month2_weight), String.valueOf(day2_weight)});
                        } else {
                            sqLiteDatabase_weight.insert(WeightDataBaseHelper.DATABASE_TABLE_NAME, null, contentValues_weight);

                        }

                        // Records the saved weight as the last weight; commit writes it
                        // synchronously.
                        editor_lastWeight.putInt(ContastPool.WEIGHT_LAST_DATA,weightData_wight);
                        editor_lastWeight.commit();
                    }
                    // Closes the popup, hides the keyboard, shows the chart frame and redraws the
                    // chart for the current range.
                    if (ll_enterWeight.getVisibility() == View.VISIBLE) {
                        ll_enterWeight.setVisibility(View.GONE);
                        hideKeyboard();
                        if (fragmetn_weight.mHiddenAction != null) {
                            ll_enterWeight.startAnimation(fragmetn_weight.mHiddenAction);
                        }
                        frameLayout_weight.setVisibility(View.VISIBLE);
                        // Passes the range through to the fragment when it is 1, 2, 3 or 6; 0 and
                        // other values leave the chart as it is.
                        if (month != 0) {
                            switch (month) {
                                case 1:
                                    fragmetn_weight.setData(1);
                                    break;
                                case 2:
                                    fragmetn_weight.setData(2);
                                    break;
                                case 3:
                                    fragmetn_weight.setData(3);
                                    break;
                                case 6:
                                    fragmetn_weight.setData(6);
                                    break;
                            }
                        }

                    }
                    return true;
                }
                return false;
            }

        });

        // Validates each edit and sets weightData_wight to the pounds value to store, or to 0. The
        // save button is shown only for a value in range.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (isFirstText) {
                    isFirstText = false;
                } else {
                    // Cleared before each check, so an entry that fails leaves nothing to save.
                    weightData_wight = 0;
                    // Entries shorter than two characters are rejected. For example, "9" shows the
                    // hint and hides the save button.
                    if (str.length() >= 2) {
                        float weight = Float.parseFloat(str);
                        tv_save.setVisibility(View.GONE);
                        mValidNum.setVisibility(View.GONE);

                        // The range depends on the unit label's text. The pound limits 22.046 and
                        // 661.38 are 10 kg and 300 kg times 2.2046.
                        if (tv_unit.getText().equals("lbs")) {
                            if (weight < 22.046 || weight > 661.38) {
                                mValidNum.setVisibility(View.VISIBLE);
                            } else {
                                // Pounds are truncated to a whole number: 150.9 is stored as 150.
                                weightData_wight = (int) weight;
                                tv_save.setVisibility(View.VISIBLE);
                            }
                        } else if (tv_unit.getText().equals("kg")) {
                            // The kilogram range is 10 to 300 inclusive.
                            if (weight < 10 || weight > 300) {
                                mValidNum.setVisibility(View.VISIBLE);
                            } else {
                                // Kilogram input is converted to pounds, truncated, and then 1 is
                                // added. Example: 60 kg gives (int) 132.28 + 1 = 133.
                                weightData_wight = (int) (weight * mKg2Lbs) + 1;
                                tv_save.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        tv_save.setVisibility(View.GONE);
                        mValidNum.setVisibility(View.VISIBLE);
                    }
                }



            }
        });


        // Saves weightData_wight with no range check of its own; the text watcher shows this
        // button only after setting a value in range.
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentValues_weight.put(WeightData.YEAR, year_weight);
                contentValues_weight.put(WeightData.MONTH, month2_weight);
                contentValues_weight.put(WeightData.DAY, day2_weight);
                contentValues_weight.put(WeightData.WEIGHT, weightData_wight);
                // Same update-or-insert on today's date as the keyboard path.
                if (find(year_weight, month2_weight, day2_weight)) {
                    sqLiteDatabase_weight.update(
                            WeightDataBaseHelper.DATABASE_TABLE_NAME, contentValues_weight, WeightData.YEAR + "=? and " + WeightData.MONTH + "=? and " + WeightData.DAY + "=?",
                            new String[]{String.valueOf(year_weight), String.valueOf(month2_weight), String.valueOf(day2_weight)});
                } else {
                    sqLiteDatabase_weight.insert(WeightDataBaseHelper.DATABASE_TABLE_NAME, null, contentValues_weight);

                }

                editor_lastWeight.putInt(ContastPool.WEIGHT_LAST_DATA,weightData_wight);
                editor_lastWeight.commit();

                // Same close-popup and chart-refresh steps as the keyboard path.
                if (ll_enterWeight.getVisibility() == View.VISIBLE) {
                    ll_enterWeight.setVisibility(View.GONE);
                    hideKeyboard();
                    if (fragmetn_weight.mHiddenAction != null) {
                        ll_enterWeight.startAnimation(fragmetn_weight.mHiddenAction);
                    }
                    frameLayout_weight.setVisibility(View.VISIBLE);
                    if (month != 0) {
                        switch (month) {
                            case 1:
                                fragmetn_weight.setData(1);
                                break;
                            case 2:
                                fragmetn_weight.setData(2);
                                break;
                            case 3:
                                fragmetn_weight.setData(3);
                                break;
                            case 6:
                                fragmetn_weight.setData(6);
                                break;
                        }
                    }

                }
            }
        });

    }


    /**
     * Returns true when the Weight table has at least one row with this year, month and day. The
     * cursor is closed before returning.
     */
    public boolean find(int year, int month, int day) {
        Cursor cursor =
                sqLiteDatabase_weight.rawQuery("select * from Weight where " + WeightData.YEAR + "=? and " + WeightData.MONTH + "=? and " + WeightData.DAY + "=?",
                        new String[]{String.valueOf(year), String.valueOf(month), String.valueOf(day)});
        LogUtil.i(" LogUtil", "SQL>>>>>>select * from Weight where " + WeightData.YEAR + "=" + String.valueOf(year) + " and " + WeightData.MONTH + "=" + String.valueOf(month) + " and " + WeightData.DAY + "=" + String.valueOf(day));
        // moveToNext is true only if the query returned a row.
        boolean result = cursor.moveToNext();
        cursor.close();
        return result;
    }

    /**
     * Weight in whole pounds from the current entry; it is 0 while the entry fails the range
     * check.
     */
    private int weightData_wight;

    /**
     * Reads the platform's status_bar_height dimension. It returns 0 when that resource id is not
     * found, which makes the panel height in initView that much larger.
     */
    private int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return 0;
    }

    /**
     * Applies the Nunito font to one week-day header label.
     */
    private void setweekLine(int id) {
        TextView textView = (TextView) findViewById(id);
        DensityUtil.setNunitoRegularFont(textView, this);
    }


    /**
     * Each call builds a fresh list adapter, fills it with the given day's records, and shows the
     * panel in its collapsed state.
     */
    public void setData(List<SportRecords> list, CalendarGridAdapter adapter, int day, CalendarMainActivity mainActivity) {
        CalendarListAdapter listAdapter = new CalendarListAdapter(this);
        sportList.setAdapter(listAdapter);
        listAdapter.setData(list, adapter, day, mainActivity);
        // Asks the list to refresh on its next layout pass.
        sportList.deferNotifyDataSetChanged();
        show_spots.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

    }

    /**
     * Hides the panel when isThere is false; true leaves the panel state unchanged.
     */
    public void setPane(boolean isThere, List<SportRecords> list) {
        if (!isThere) {
            show_spots.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }

    }

    public void setHiddenPane() {
        show_spots.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    /**
     * Toggles the panel: hidden becomes collapsed, and any other state, including expanded,
     * becomes hidden.
     */
    public void setCollApsed() {
        if (show_spots.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            show_spots.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            show_spots.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
    }

    private void setListener() {
        upfllow.setOnClickListener(this);
    }

    /**
     * Dispatches on view id. Ids not listed here are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calendar_sports_list_up:
                // The arrow expands a collapsed panel. From any other state, it re-enables the
                // panel and collapses it.
                if (show_spots.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    show_spots.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                } else {
                    show_spots.setEnabled(true);
                    show_spots.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

                }
                break;
            case R.id.ib_back_activity_profile:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case R.id.ib_setting_activity_profile:
                startActivity(new Intent(this, SettingMainActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.tv_canlendar_activity_profile:
                // Acts only when the weight tab is active; a click on the already active calendar
                // tab does nothing.
                if (!isLeftTab) {
                    if (ll_enterWeight.getVisibility() == View.VISIBLE) {
                        ll_enterWeight.setVisibility(View.GONE);
                        hideKeyboard();
                    }
                    isLeftTab = true;

                    // Underline travel distance: the calendar label's width plus its x plus the
                    // weight label's x. For example, 200 + 40 + 300 gives 540 px.
                    int x = (int) (tv_canlendar.getWidth() + tv_canlendar.getX() + tv_weight.getX());
                    // Slides the underline from that offset back to 0 over 200 ms. setFillAfter
                    // holds the final position.
                    Animation animation = new TranslateAnimation(x, 0, 0, 0);
                    animation.setDuration(200);
                    animation.setFillAfter(true);
                    tabView.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Posted so the resize runs after the animation starts. It sets the
                            // underline to the calendar label's width at the tablet or phone
                            // margins.
                            tabView.post(new Runnable() {
                                @Override
                                public void run() {
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tv_canlendar.getWidth(), getResources().getDimensionPixelSize(R.dimen.y2));
                                    if (DensityUtil.isPad(CalendarMainActivity.this)){
                                        layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.x74), getResources().getDimensionPixelSize(R.dimen.y61), 0, 0);
                                    }else {
                                        layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.x65), getResources().getDimensionPixelSize(R.dimen.y48), 0, 0);
                                    }
                                    tabView.setLayoutParams(layoutParams);

                                }
                            });
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Swaps the content only when the slide ends: the weight chart is
                            // hidden and the sport panel is shown.
                            frameLayout_weight.setVisibility(View.GONE);
                            show_spots.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                }

                break;
            case R.id.tv_weight_activity_profile:
                // The chart is refreshed on every click of the weight label, even when that tab is
                // already active.
                month = fragmetn_weight.month;
                if (month != 0) {
                    LogUtil.i(" LogUtil", "CALENDARACTIVITY month=" + month);
                    switch (month) {
                        case 1:
                            fragmetn_weight.setData(1);
                            break;
                        case 2:
                            fragmetn_weight.setData(2);
                            break;
                        case 3:
                            fragmetn_weight.setData(3);
                            break;
                        case 6:
                            fragmetn_weight.setData(6);
                            break;
                    }
                } else {
                    LogUtil.i(" LogUtil", "CALENDARACTIVITY month=" + month);
                }

                // An open popup is closed and the chart frame shown before any tab animation.
                if (ll_enterWeight.getVisibility() == View.VISIBLE) {
                    ll_enterWeight.setVisibility(View.GONE);
                    hideKeyboard();
                    if (fragmetn_weight.mHiddenAction != null) {
                        ll_enterWeight.startAnimation(fragmetn_weight.mHiddenAction);
                    }
                    frameLayout_weight.setVisibility(View.VISIBLE);
                }
                // The slide and the analytics event happen only when switching from the calendar
                // tab.
                if (isLeftTab) {
                    isLeftTab = false;
                    int x = (int) (tv_canlendar.getWidth() + tv_canlendar.getX() + tv_weight.getX());

                    // Mirror of the calendar slide: from 0 to the same offset, with the underline
                    // resized to the weight label's width.
                    Animation animation = new TranslateAnimation(0, x, 0, 0);
                    animation.setDuration(200);
                    animation.setFillAfter(true);
                    tabView.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            tabView.post(new Runnable() {
                                @Override
                                public void run() {
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tv_weight.getWidth(), getResources().getDimensionPixelSize(R.dimen.y2));

                                    if (DensityUtil.isPad(CalendarMainActivity.this)){
                                        layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.x74), getResources().getDimensionPixelSize(R.dimen.y61), 0, 0);
                                    }else {
                                        layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.x65), getResources().getDimensionPixelSize(R.dimen.y48), 0, 0);

                                    }
                                    tabView.setLayoutParams(layoutParams);

                                }
                            });
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // At the end of the slide, the chart is shown and the sport panel
                            // hidden.
                            frameLayout_weight.setVisibility(View.VISIBLE);
                            show_spots.setVisibility(View.GONE);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    // Logs the view_weight event with an empty bundle on each switch to this tab.
                    Bundle bundle = new Bundle();
                    EventsHelper.getInstance().sendEventAndLog("view_weight", bundle, "view_weight");
                }
                break;
        }

    }

    /**
     * Returns the month's day numbers laid out for a Sunday-first grid: firstDay − 1 leading
     * zeros, then 1 to days. For example, a 30-day month starting on a Wednesday (4) gives 33
     * slots: slots 0–2 are 0 and slots 3–32 hold 1–30.
     */
    public int[] getDate(Calendar calendar, int year, int month) {
        // Moves the caller's calendar to day 1 of the requested month; the caller sees that
        // change.
        calendar.set(year, month, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Calendar.SUNDAY is 1 and SATURDAY is 7, so this value is the number of blank leading
        // slots plus one.
        int firstDay = calendar.get(Calendar.DAY_OF_WEEK);
        int[] temp = null;
        int i = 1;
        // Each case fills every day in one pass and moves i past days, so the while loop body runs
        // once.
        while (i < days + 1) {
            switch (firstDay) {
                case 1:
                    temp = new int[days];
                    for (int j = 0; j < temp.length; j++) {
                        temp[j] = i;
                        i++;
                    }
                    break;
                case 2:
                    temp = new int[days + 1];
                    for (int j = 0; j < temp.length - 1; j++) {
                        temp[j + 1] = i;
                        i++;
                    }
                    break;
                case 3:
                    temp = new int[days + 2];
                    for (int j = 0; j < temp.length - 2; j++) {
                        temp[j + 2] = i;
                        i++;
                    }
                    break;
                case 4:
                    temp = new int[days + 3];
                    for (int j = 0; j < temp.length - 3; j++) {
                        temp[j + 3] = i;
                        i++;
                    }
                    break;
                case 5:
                    temp = new int[days + 4];
                    for (int j = 0; j < temp.length - 4; j++) {
                        temp[j + 4] = i;
                        i++;
                    }
                    break;
                case 6:
                    temp = new int[days + 5];
                    for (int j = 0; j < temp.length - 5; j++) {
                        temp[j + 5] = i;
                        i++;
                    }
                    break;
                case 7:
                    temp = new int[days + 6];
                    for (int j = 0; j < temp.length - 6; j++) {
                        temp[j + 6] = i;
                        i++;
                    }
                    break;
            }
        }
        return temp;
    }

    /**
     * Sorts the records in place by date, oldest first. Collections.sort is stable, so records
     * with equal dates keep their query order.
     */
    private void sortList(List<SportRecords> list) {
        Collections.sort(list, new Comparator<SportRecords>() {
            @Override
            public int compare(SportRecords o1, SportRecords o2) {
                // A new formatter for each comparison. The date strings are built without zero
                // padding, for example "2020-3-7", and the default lenient parse still reads them.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    String time1 = o1.getSportDateYear() + "-" + o1.getSportDateMonth() + "-" + o1.getSportDateDay();
                    String time2 = o2.getSportDateYear() + "-" + o2.getSportDateMonth() + "-" + o2.getSportDateDay();
                    Date date1 = simpleDateFormat.parse(time1);
                    Date date2 = simpleDateFormat.parse(time2);
                    if (date1.getTime() > date2.getTime()) {
                        return 1;
                    } else if (date1.getTime() < date2.getTime()) {
                        return -1;
                    } else {
                        return 0;
                    }

                } catch (Exception e) {
                    // A parse failure is printed and the pair compares as equal.
                    e.printStackTrace();
                }
                return 0;
            }
        });

    }

    /**
     * Query database
     */
    private List<SportRecords> setActionData() {

        // The nine sport-table columns copied into each SportRecords.
        String[] strings = new String[9];
        strings[0] = SportBean.SPORT_TABLE_ID;
        strings[1] = SportBean.SPORT_ACTION;
        strings[2] = SportBean.SPORT_DATE_YEAR;
        strings[3] = SportBean.SPORT_DATE_MONTH;
        strings[4] = SportBean.SPORT_DATE_DAY;
        strings[5] = SportBean.SPORT_DATE_TIME;
        strings[6] = SportBean.SPORT_TIME;
        strings[7] = SportBean.SPORT_COMPLETE;
        strings[8] = SportBean.SPORT_PAUSE;
        // No selection or ordering: every row of the table is read, and order comes from sortList
        // afterwards.
        final Cursor cursor = sqLiteDatabase.query(DATABASE_TABLE_NAME, strings, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            SportRecords sportRecords = new SportRecords();
            int id_t = cursor.getColumnIndex(SportBean.SPORT_TABLE_ID);
            int action_t = cursor.getColumnIndex(SportBean.SPORT_ACTION);
            int year_t = cursor.getColumnIndex(SportBean.SPORT_DATE_YEAR);
            int month_t = cursor.getColumnIndex(SportBean.SPORT_DATE_MONTH);
            int day_t = cursor.getColumnIndex(SportBean.SPORT_DATE_DAY);
            int datetime_t = cursor.getColumnIndex(SportBean.SPORT_DATE_TIME);
            int time_t = cursor.getColumnIndex(SportBean.SPORT_TIME);
            int com_t = cursor.getColumnIndex(SportBean.SPORT_COMPLETE);
            int pause_t = cursor.getColumnIndex(SportBean.SPORT_PAUSE);

            String sport_action = cursor.getString(action_t);
            int sport_year = cursor.getInt(year_t);
            int sport_month = cursor.getInt(month_t);
            int sport_day = cursor.getInt(day_t);
            String sport_time = cursor.getString(datetime_t);
            String sport_time_s = cursor.getString(time_t);
            String sport_com = cursor.getString(com_t);
            String sport_pause = cursor.getString(pause_t);
            int id_table = cursor.getInt(id_t);

            sportRecords.setSportAction(sport_action);
            sportRecords.setSportDateYear(sport_year);
            sportRecords.setSportDateMonth(sport_month);
            sportRecords.setSportDateDay(sport_day);
            sportRecords.setSportTimeHm(sport_time);
            sportRecords.setSportComp(sport_com);
            sportRecords.setSportTime(sport_time_s);
            sportRecords.setSportPause(sport_pause);
            sportRecords.setSportId(id_table);
            LogUtil.i("ppppv, data>>>>>>>>>" + sport_day + ">>>>>>>action" + sport_action);
            // Rows are appended to the field list, so the returned list is that same field object.
            list.add(sportRecords);

        }
        sortList(list);
        cursor.close();
        return list;
    }

    /**
     * Needs editText, which setEnterWeightPopup assigns, because the keyboard is dismissed through
     * its window token.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
