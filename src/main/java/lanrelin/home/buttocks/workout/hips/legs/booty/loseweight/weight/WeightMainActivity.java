/*
 * Charts stored weight records over a chosen window of the last 31, 61, 91 or 181 days and opens
 * the host activity's weight entry panel. onCreateView opens the database and runs setWeight once.
 * Because myFirstMouth is still -1, that call reads every row and picks the starting window from
 * the age of the oldest record. initView then builds the chart, draws that window and highlights
 * its button. Each draw goes through setData. It reloads the records for the window day by day and
 * builds the day labels, the y-axis labels and the per-day values, then passes them to
 * WeightChart. The fields list, maxWeight, minWeight, weightY and the first-label date carry
 * results from one helper to the next, so the order of calls inside setData matters.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.weight;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.R;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.calendar.CalendarMainActivity;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.customWidget.MyTextView;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data.LogUtil;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay.ContastPool;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.util.DensityUtil;

/**
 * One onClick handles all six clickable views. The code casts getActivity() to
 * CalendarMainActivity in several places, so this fragment must be hosted by that activity or
 * those casts throw.
 */
public class WeightMainActivity extends Fragment implements View.OnClickListener {
    private TextView backTx;
    private MyTextView sixMonth;
    private MyTextView threeMonth;
    private MyTextView twoMonth;
    private MyTextView oneMonth;
    /**
     * Created in initView before the first setData call, and every setData branch writes into it,
     * so setData cannot run before initView.
     */
    public WeightChart weightChart;
    /**
     * One string per day from the earliest record in the window onward, filled by getWeightY; days
     * without a record hold "-1".
     */
    private String[] weightY;
    /**
     * Largest and smallest weights in the window, written by getWeightY and read by getY and
     * getY1.
     */
    private int maxWeight;
    private int minWeight;
    /**
     * Slide animations loaded in initAnimations_One; mShowAction runs when the entry panel is
     * shown.
     */
    public Animation mHiddenAction;
    public Animation mShowAction;
    /**
     * Last stored weight, read from preferences on each click on the entry view and converted when
     * the unit is kg.
     */
    private int lastWeight;
    private SharedPreferences sharedPreferences_unit;
    private String unitStr;
    private SharedPreferences sharedPreferences_lastWeight;
    /**
     * Today's date captured in initView, with a zero-based month, used to detect a record made
     * today and as the start date for the forward label builders.
     */
    private int sYear;
    private int sMonth;
    private int sDay;
    private MyTextView enterWeight;
    private LinearLayout enterWeightLy;
    /**
     * Records of the current window sorted oldest first. setData clears this list and setWeight
     * refills the same list, so its contents change on every redraw.
     */
    private List<WeightRecords> list = new ArrayList<>();
    private WeightDataBaseHelper weightDataBaseHelper;
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Selected window in months: 1, 2, 3 or 6. It stays 0 until initView sets it, and onResume
     * redraws only when it is non-zero.
     */
    public int month = 0;
    private String TAG = "WeightMainActivity";
    private int records_count = -1;
    private long runTime;
    /**
     * -1 until the first setWeight call sets it to the starting window. Once it is set, setWeight
     * queries day by day instead of reading the whole table.
     */
    private int myFirstMouth = -1;
    /**
     * Date of the oldest day label, with a zero-based month, written by setDataOne and setDataOne1
     * and used as the origin for setMoveTime offsets.
     */
    private int firstYear;
    private int fitstMouth;
    private int firstDay;

    /**
     * Picks the pad or phone layout, opens the database and runs setWeight(1) before initView.
     * This order matters because initView chooses the window from the myFirstMouth value that this
     * first setWeight call sets.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View inflate = null;
        if (DensityUtil.isPad(getContext())) {
            inflate = LayoutInflater.from(getContext()).inflate(R.layout.activity_weight_main_pad, null, false);
        } else {
            inflate = LayoutInflater.from(getContext()).inflate(R.layout.activity_weight_main, null, false);
        }
        // The readable database stays open for the fragment's view lifetime and is shared by every
        // query in setWeight; onDestroyView closes the helper.
        weightDataBaseHelper = new WeightDataBaseHelper(getContext());
        sqLiteDatabase = weightDataBaseHelper.getReadableDatabase();
        // On this first call the whole table is read because myFirstMouth is -1. The key 1 has no
        // effect on that branch.
        list = setWeight(1);
        initView(inflate);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing the helper ends the database opened in onCreateView, and any later setWeight
        // call would need it open again.
        weightDataBaseHelper.close();
    }

    /**
     * Redraws the selected window each time the fragment resumes, so the chart is rebuilt from
     * what the database holds at that moment.
     */
    @Override
    public void onResume() {
        super.onResume();
        // month is 0 only before initView has run. Any value outside 1, 2, 3 and 6 falls through
        // the switch and nothing is redrawn.
        if (month != 0) {
            switch (month) {
                case 1:
                    setData(1);
                    break;
                case 2:
                    setData(2);
                    break;
                case 3:
                    setData(3);
                    break;
                case 6:
                    setData(6);
                    break;
            }
        }


    }

    /**
     * Reads the two preference files, creates the chart, finds and styles the buttons, draws the
     * starting window and marks its button as selected. The chart view is added to the layout only
     * after setData has given it data, and the animations are loaded last.
     */
    private void initView(View inflate) {
        sharedPreferences_unit = getContext().getSharedPreferences(ContastPool.WEIGHT_UNIT, Context.MODE_PRIVATE);
        sharedPreferences_lastWeight = getContext().getSharedPreferences(ContastPool.WEIGHT_LAST, Context.MODE_PRIVATE);

        weightChart = new WeightChart(getContext());
        LinearLayout weightShows = (LinearLayout) inflate.findViewById(R.id.weight_shows);
        oneMonth = (MyTextView) inflate.findViewById(R.id.weight_one_month);
        twoMonth = (MyTextView) inflate.findViewById(R.id.weight_two_month);
        threeMonth = (MyTextView) inflate.findViewById(R.id.weight_three_month);
        sixMonth = (MyTextView) inflate.findViewById(R.id.weight_six_month);
        enterWeight = (MyTextView) inflate.findViewById(R.id.weight_enter_weight);
        enterWeightLy = (LinearLayout) inflate.findViewById(R.id.weight_enter_weight_ly);
        DensityUtil.setOswaldRegular(enterWeight, getContext());
        DensityUtil.setOswaldRegular(oneMonth, getContext());
        DensityUtil.setOswaldRegular(twoMonth, getContext());
        DensityUtil.setOswaldRegular(threeMonth, getContext());
        DensityUtil.setOswaldRegular(sixMonth, getContext());
        // Captures today's date once. The one-record branches of setData compare records to this
        // date, and the forward label builders count from it.
        Calendar instance = Calendar.getInstance();
        sYear = instance.get(Calendar.YEAR);
        sMonth = instance.get(Calendar.MONTH);
        sDay = instance.get(Calendar.DAY_OF_MONTH);
        setListener();
        // After onCreateView, myFirstMouth is already 1, 2, 3 or 6, so the else branch runs only
        // if initView is reached before any setWeight call.
        if (myFirstMouth != -1) {
            setData(myFirstMouth);
        } else {
            setData(1);
        }
        // The chosen button gets the white background and the button font color, and the other
        // three get the dark background. Only case 1 also writes the host activity's month.
        switch (myFirstMouth) {
            case 1:
                ((CalendarMainActivity) getActivity()).month = 1;
                oneMonth.setBackgroundResource(R.drawable.half_round_white_bg);
                oneMonth.setTextColor(getResources().getColor(R.color.home_bt_font_color));
                twoMonth.setBackgroundResource(R.drawable.half_round_black_bg);
                twoMonth.setTextColor(getResources().getColor(R.color.weight_change_month));
                threeMonth.setBackgroundResource(R.drawable.half_round_black_bg);
                threeMonth.setTextColor(getResources().getColor(R.color.weight_change_month));
                sixMonth.setBackgroundResource(R.drawable.half_round_black_bg);
                sixMonth.setTextColor(getResources().getColor(R.color.weight_change_month));
                month = 1;
                break;
            case 2:
                twoMonth.setBackgroundResource(R.drawable.half_round_white_bg);
                twoMonth.setTextColor(getResources().getColor(R.color.home_bt_font_color));
                oneMonth.setBackgroundResource(R.drawable.half_round_black_bg);
                oneMonth.setTextColor(getResources().getColor(R.color.weight_change_month));
                threeMonth.setBackgroundResource(R.drawable.half_round_black_bg);
                threeMonth.setTextColor(getResources().getColor(R.color.weight_change_month));
                sixMonth.setBackgroundResource(R.drawable.half_round_black_bg);
                sixMonth.setTextColor(getResources().getColor(R.color.weight_change_month));
                month = 2;
                break;
            case 3:
                threeMonth.setBackgroundResource(R.drawable.half_round_white_bg);
                threeMonth.setTextColor(getResources().getColor(R.color.home_bt_font_color));
                twoMonth.setBackgroundResource(R.drawable.half_round_black_bg);
                twoMonth.setTextColor(getResources().getColor(R.color.weight_change_month));
                oneMonth.setBackgroundResource(R.drawable.half_round_black_bg);
                oneMonth.setTextColor(getResources().getColor(R.color.weight_change_month));
                sixMonth.setBackgroundResource(R.drawable.half_round_black_bg);
                sixMonth.setTextColor(getResources().getColor(R.color.weight_change_month));
                month = 3;
                break;
            case 6:
                sixMonth.setBackgroundResource(R.drawable.half_round_white_bg);
                sixMonth.setTextColor(getResources().getColor(R.color.home_bt_font_color));
                twoMonth.setBackgroundResource(R.drawable.half_round_black_bg);
                twoMonth.setTextColor(getResources().getColor(R.color.weight_change_month));
                threeMonth.setBackgroundResource(R.drawable.half_round_black_bg);
                threeMonth.setTextColor(getResources().getColor(R.color.weight_change_month));
                oneMonth.setBackgroundResource(R.drawable.half_round_black_bg);
                oneMonth.setTextColor(getResources().getColor(R.color.weight_change_month));
                month = 6;
                break;
        }
        LogUtil.i("LOG", "SET month=" + month);
        // The chart already holds its first data set when it is attached.
        weightShows.addView(weightChart);
        // Loads mShowAction here, so it exists before any click can reach the entry case of
        // onClick.
        initAnimations_One();
    }

    private void setListener() {
        oneMonth.setOnClickListener(this);
        twoMonth.setOnClickListener(this);
        threeMonth.setOnClickListener(this);
        sixMonth.setOnClickListener(this);
        enterWeight.setOnClickListener(this);
        enterWeightLy.setOnClickListener(this);
    }

    /**
     * The four range cases restyle the buttons, redraw with setData and record the window both
     * here and in the host activity. The entry cases open the host's weight input panel.
     */
    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        // Stored on every click, whichever view was tapped.
        runTime = calendar.getTimeInMillis();
        switch (v.getId()) {
            //一个月
            case R.id.weight_one_month:
                ((CalendarMainActivity) getActivity()).month = 1;
                oneMonth.setBackgroundResource(R.drawable.half_round_white_bg);
                oneMonth.setTextColor(getResources().getColor(R.color.home_bt_font_color));
                twoMonth.setBackgroundResource(R.drawable.half_round_black_bg);
                twoMonth.setTextColor(getResources().getColor(R.color.weight_change_month));
                threeMonth.setBackgroundResource(R.drawable.half_round_black_bg);
                threeMonth.setTextColor(getResources().getColor(R.color.weight_change_month));
                sixMonth.setBackgroundResource(R.drawable.half_round_black_bg);
                sixMonth.setTextColor(getResources().getColor(R.color.weight_change_month));
                Calendar calendarOne = Calendar.getInstance();
                long curTime1 = calendarOne.getTimeInMillis();
                // setData reads only its key and not the month field, so it makes no difference
                // that cases 3 and 6 set month before calling it and cases 1 and 2 after.
                setData(1);
                month = 1;
                ((CalendarMainActivity) getActivity()).month = 1;
                break;
            //2个月
            case R.id.weight_two_month:
                twoMonth.setBackgroundResource(R.drawable.half_round_white_bg);
                twoMonth.setTextColor(getResources().getColor(R.color.home_bt_font_color));
                oneMonth.setBackgroundResource(R.drawable.half_round_black_bg);
                oneMonth.setTextColor(getResources().getColor(R.color.weight_change_month));
                threeMonth.setBackgroundResource(R.drawable.half_round_black_bg);
                threeMonth.setTextColor(getResources().getColor(R.color.weight_change_month));
                sixMonth.setBackgroundResource(R.drawable.half_round_black_bg);
                sixMonth.setTextColor(getResources().getColor(R.color.weight_change_month));
                Calendar calendarTwo = Calendar.getInstance();
                long curTime2 = calendarTwo.getTimeInMillis();
                setData(2);
                month = 2;
                ((CalendarMainActivity) getActivity()).month = 2;
                break;
            //3个月
            case R.id.weight_three_month:
                threeMonth.setBackgroundResource(R.drawable.half_round_white_bg);
                threeMonth.setTextColor(getResources().getColor(R.color.home_bt_font_color));
                twoMonth.setBackgroundResource(R.drawable.half_round_black_bg);
                twoMonth.setTextColor(getResources().getColor(R.color.weight_change_month));
                oneMonth.setBackgroundResource(R.drawable.half_round_black_bg);
                oneMonth.setTextColor(getResources().getColor(R.color.weight_change_month));
                sixMonth.setBackgroundResource(R.drawable.half_round_black_bg);
                sixMonth.setTextColor(getResources().getColor(R.color.weight_change_month));
                Calendar calendarThree = Calendar.getInstance();
                long curTime3 = calendarThree.getTimeInMillis();
                // The same sequence as one month with key 3. The timestamps taken around setData
                // are local values only.
                month = 3;
                setData(3);
                Calendar calendarThree1 = Calendar.getInstance();
                long curTime4 = calendarThree1.getTimeInMillis();
                ((CalendarMainActivity) getActivity()).month = 3;
                break;
            //6个月
            case R.id.weight_six_month:
                sixMonth.setBackgroundResource(R.drawable.half_round_white_bg);
                sixMonth.setTextColor(getResources().getColor(R.color.home_bt_font_color));
                twoMonth.setBackgroundResource(R.drawable.half_round_black_bg);
                twoMonth.setTextColor(getResources().getColor(R.color.weight_change_month));
                threeMonth.setBackgroundResource(R.drawable.half_round_black_bg);
                threeMonth.setTextColor(getResources().getColor(R.color.weight_change_month));
                oneMonth.setBackgroundResource(R.drawable.half_round_black_bg);
                oneMonth.setTextColor(getResources().getColor(R.color.weight_change_month));
                month = 6;
                Calendar calendarSix = Calendar.getInstance();
                long curTime5 = calendarSix.getTimeInMillis();
                setData(6);
                Calendar calendarSix1 = Calendar.getInstance();
                long curTime6 = calendarSix1.getTimeInMillis();
                ((CalendarMainActivity) getActivity()).month = 6;
                break;
            // 输入体重
            case R.id.weight_enter_weight_ly:
            // Both the row and the text view open the entry panel through the same code.
            case R.id.weight_enter_weight:
                // 0 means no weight has been stored. For unit 2 the value is divided by 2.2046 and
                // rounded, so 150 becomes 68.
                lastWeight = sharedPreferences_lastWeight.getInt(ContastPool.WEIGHT_LAST_DATA, 0);
                // A missing unit preference counts as 1, which is lbs. For any value other than 1
                // or 2, unitStr keeps its previous value and no input filter is set.
                int weight_unit = sharedPreferences_unit.getInt(ContastPool.WEIGHT_UNIT_DATA, 1);
                LogUtil.i("LOG", "unit=" + weight_unit);
                // Both units cap the input at four characters. Only kg converts the stored value,
                // as shown in the comment above.
                switch (weight_unit) {
                    case 1:
                        unitStr = "lbs";
                        ((CalendarMainActivity) getActivity()).editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                        break;
                    case 2:
                        unitStr = "kg";
                        lastWeight = Math.round(lastWeight / 2.2046f);
                        ((CalendarMainActivity) getActivity()).editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                        break;
                }
                // The panel is shown only when both host views exist; otherwise the click does
                // nothing beyond the preference reads and the filter change.
                if (((CalendarMainActivity) getActivity()).ll_enterWeight != null) {
                    if (((CalendarMainActivity) getActivity()).frameLayout_weight != null) {
                        ((CalendarMainActivity) getActivity()).ll_enterWeight.setVisibility(View.VISIBLE);
                        ((CalendarMainActivity) getActivity()).ll_enterWeight.startAnimation(mShowAction);
                        ((CalendarMainActivity) getActivity()).frameLayout_weight.setVisibility(View.GONE);
                        if (((CalendarMainActivity) getActivity()).tv_unit != null) {
                            ((CalendarMainActivity) getActivity()).tv_unit.setText(unitStr);
                        }
                        if (((CalendarMainActivity) getActivity()).editText != null) {
                            // A stored value of 0 leaves the field as it is. Otherwise the value
                            // is written in and the cursor is moved to its end.
                            if (lastWeight != 0) {
                                ((CalendarMainActivity) getActivity()).editText.setText(lastWeight + "");
                                ((CalendarMainActivity) getActivity()).editText.setSelection(((CalendarMainActivity) getActivity()).editText.getText().length());
                            }
                            ((CalendarMainActivity) getActivity()).editText.setFocusable(true);
                            ((CalendarMainActivity) getActivity()).editText.setFocusableInTouchMode(true);
                            ((CalendarMainActivity) getActivity()).editText.requestFocus();
                        }
                        // Focus is requested before the keyboard is asked to show, since
                        // showSoftInput acts on the view that has focus.
                        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.showSoftInput(((CalendarMainActivity) getActivity()).editText, 0);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Loads the enter and exit animations from resources. mShowAction must be loaded before the
     * entry case of onClick runs.
     */
    public void initAnimations_One() {
        mShowAction = AnimationUtils.loadAnimation(getContext(), R.anim.popupwindow_annimotion_enterbootom);
        mHiddenAction = AnimationUtils.loadAnimation(getContext(), R.anim.popupwindow_annimotion_outbootom);
    }
    /**
     * Appends records to the list field and returns that same list; it does not clear the list
     * first, so setData clears it beforehand. Once myFirstMouth is set, one query runs per day in
     * the window. Before that, the whole table is read and the starting window is derived from it.
     */
    private List<WeightRecords> setWeight(int key) {
        String year;
        String month;
        String day_use;
        String[] data = {};
        // The day counts 31, 61, 91 and 181 cover today plus 30, 60, 90 and 180 earlier days. Any
        // other key leaves data empty, so no query runs and the list is only sorted.
        if (myFirstMouth != -1) {
            switch (key) {
                case 1:
                    data = setDataToWeight(31);
                    break;
                case 2:
                    data = setDataToWeight(61);
                    break;
                case 3:
                    data = setDataToWeight(91);
                    break;
                case 6:
                    data = setDataToWeight(181);
                    break;
            }
            // Each entry is a padded "yyyy-MM-dd" string from setDataToWeight, split on "-" into
            // year, month and day.
            for (int i = 0; i < data.length; i++) {
                year = data[i].split("-")[0];
                // The label month counts from one and stored months count from zero. For example,
                // "2024-03-05" queries month "2".
                month = String.valueOf(Integer.parseInt(data[i].split("-")[1]) - 1);
                day_use = data[i].split("-")[2];
                LogUtil.i(TAG, ">>setWeight>>>>year:" + year + ">>>month:" + month + ">>>day_use:" + day_use);

                // The date parts are passed as bound arguments, and every row stored for that date
                // is added, so a day with two records adds two entries.
                Cursor cursor_weight = sqLiteDatabase.rawQuery("select * from Weight where " + WeightData.YEAR + "=? and " + WeightData.MONTH + "=? and " + WeightData.DAY + "=?", new String[]{year, month, day_use});
                while (cursor_weight != null && cursor_weight.moveToNext()) {
                    WeightRecords weightRecords = new WeightRecords();
                    int id_index = cursor_weight.getColumnIndex(WeightData.ID);
                    int year_index = cursor_weight.getColumnIndex(WeightData.YEAR);
                    int MONTH_index = cursor_weight.getColumnIndex(WeightData.MONTH);
                    int DAY_index = cursor_weight.getColumnIndex(WeightData.DAY);
                    int WEIGHT_index = cursor_weight.getColumnIndex(WeightData.WEIGHT);
                    int year_use = cursor_weight.getInt(year_index);
                    int MONTH_use = cursor_weight.getInt(MONTH_index);
                    int DAY_use = cursor_weight.getInt(DAY_index);
                    int WEIGHT_use = cursor_weight.getInt(WEIGHT_index);
                    weightRecords.setId(cursor_weight.getInt(id_index));
                    weightRecords.setYear(year_use);
                    weightRecords.setMonth(MONTH_use);
                    weightRecords.setDay(DAY_use);
                    weightRecords.setWeight(WEIGHT_use);
                    LogUtil.i(TAG, ">>setWeight>赋值list>>>month:" + MONTH_use + ">>>day:" + DAY_use + ">>>weight:" + WEIGHT_use);
                    list.add(weightRecords);
                }
                // Each per-day cursor is closed before the next query, so at most one cursor is
                // open at a time.
                cursor_weight.close();
            }
            // Days run oldest to newest, and the sort also orders records that share a date by
            // their full date comparison.
            sortList(list);
        } else {
            // Reads every stored row. This branch runs only while myFirstMouth is -1, and every
            // path through it sets myFirstMouth.
            String[] columns = {WeightData.ID, WeightData.YEAR, WeightData.MONTH, WeightData.DAY, WeightData.WEIGHT};
            Cursor cursor = sqLiteDatabase.query(WeightDataBaseHelper.DATABASE_TABLE_NAME, columns, null, null, null, null, null);
            while (cursor.moveToNext()) {
                WeightRecords weightRecords = new WeightRecords();
                int id_index = cursor.getColumnIndex(WeightData.ID);
                int year_index = cursor.getColumnIndex(WeightData.YEAR);
                int MONTH_index = cursor.getColumnIndex(WeightData.MONTH);
                int DAY_index = cursor.getColumnIndex(WeightData.DAY);
                int WEIGHT_index = cursor.getColumnIndex(WeightData.WEIGHT);
                int year_use = cursor.getInt(year_index);
                int MONTH_use = cursor.getInt(MONTH_index);
                int DAY_use = cursor.getInt(DAY_index);
                int WEIGHT_use = cursor.getInt(WEIGHT_index);
                weightRecords.setId(cursor.getInt(id_index));
                weightRecords.setYear(year_use);
                weightRecords.setMonth(MONTH_use);
                weightRecords.setDay(DAY_use);
                weightRecords.setWeight(WEIGHT_use);
                list.add(weightRecords);
            }
            cursor.close();
            sortList(list);
            // After the ascending sort, entry 0 is the oldest record, so d is its age in days; it
            // stays 0 when the table is empty.
            long d = 0;
            if (list.size() > 0) {
                d = getDateMillio(list.get(0).getYear(), list.get(0).getMonth(), list.get(0).getDay());
            }
            // Picks the smallest window that holds the oldest record. For example, d = 45 gives 2,
            // d = 61 gives 3, d = 200 gives 6, and d = 31 or an empty table gives 1.
            if (d > 31 && list.size() != 0) {
                if (d < 61) {
                    myFirstMouth = 2;
                } else if (d < 91) {
                    myFirstMouth = 3;
                } else if (d < 181) {
                    myFirstMouth = 6;
                } else {
                    myFirstMouth = 6;
                }
            } else {
                myFirstMouth = 1;
            }

        }
        // This is the list field itself, so assigning the result back to list, as onCreateView and
        // setData do, keeps the same object.
        return list;
    }

    /**
     * Sorts records oldest first by turning each date into "yyyy-MM-dd" text and parsing it. A new
     * formatter is made for each comparison.
     */
    private void sortList(List<WeightRecords> list) {
        Collections.sort(list, new Comparator<WeightRecords>() {

            @Override
            public int compare(WeightRecords o1, WeightRecords o2) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    String time1 = "";
                    String time2 = "";
                    // Months are stored zero-based, and "MM" counts from one.
                    time1 = o1.getYear() + "-" + (o1.getMonth() + 1) + "-" + o1.getDay();
                    time2 = o2.getYear() + "-" + (o2.getMonth() + 1) + "-" + o2.getDay();
                    Date date1 = sdf.parse(time1);
                    Date date2 = sdf.parse(time2);
                    // Later dates sort after earlier ones. Equal dates, and any pair whose text
                    // fails to parse, compare as 0.
                    if (date1.getTime() > date2.getTime()) {
                        return 1;
                    } else if (date1.getTime() < date2.getTime()) {
                        return -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }

        });
    }

    /**
     * Sorts in place in descending order by swapping any later larger value forward. For example,
     * {3, 7, 5} becomes {7, 5, 3}.
     */
    private void sortInt(int[] list) {
        for (int i = 0; i < list.length; i++) {
            for (int j = i + 1; j < list.length; j++) {
                if (list[i] < list[j]) {
                    int temp = list[i];
                    list[i] = list[j];
                    list[j] = temp;
                }
            }
        }
    }

    /**
     * Rebuilds the chart for a window of 1, 2, 3 or 6 months, where key selects 31, 61, 91 or 181
     * day labels. Each branch first builds the labels, which sets the first-label date, and then
     * computes the move offset from that date.
     */
    public void setData(int key) {
        // setWeight appends rather than replaces, so the list must be emptied first or records
        // from the previous window would remain.
        if (this.list.size() > 0) {
            this.list.clear();
        }
        list = setWeight(key);
        Log.e(TAG, ">>>setData>>lsitSize" + list.size());
        // Each case handles four situations: no records, one record made today, one older record,
        // and several records. The four cases differ only in their day count.
        switch (key) {
            case 1:
                // With no records, the axis comes from getYtwo(160, 110): space is 50 / 6 + 1 = 9,
                // which gives 110, 119, 128, 137, 146, 155, 164. No values are passed.
                if (list.size() == 0) {
                    weightChart.setData(getYtwo(160, 110), setDataOne(31, sYear, sMonth, sDay), null);
                    Log.e(TAG, ">>一个月（size==0）>one>>>1>:" + list.size());
                } else if (list.size() == 1 && list.get(0).getYear() == sYear && list.get(0).getMonth() == sMonth && list.get(0).getDay() == sDay) {
                    Log.e(TAG, ">>>一个月>（size==1）>one>>2:" + list.size());
                    String[] str = {String.valueOf(list.get(0).getWeight())};
                    // A single record gets an axis of its weight plus or minus 3 and one value.
                    // setDataOne runs as an argument here, before the next line reads the
                    // first-label date.
                    weightChart.setData(getYone(list.get(0).getWeight()), setDataOne(31, list.get(0).getYear(), list.get(0).getMonth(), list.get(0).getDay()), str);
                    // The offset is the number of days from the oldest label to the record. With
                    // 31 labels that start 30 days ago, a record made today gives 30.
                    long curTime2 = getDateMillio2(firstYear,fitstMouth,firstDay,list.get(0).getYear(), list.get(0).getMonth(),list.get(0).getDay());
                    weightChart.setMoveTime(curTime2);
                } else if (list.size() == 1 && (list.get(0).getYear() != sYear || list.get(0).getMonth() != sMonth || list.get(0).getDay() != sDay)) {
                    // getDateMillio returns the record's age in days. Since the query covered only
                    // this window, the age is at most 30 here.
                    int d = (int) getDateMillio(list.get(0).getYear(), list.get(0).getMonth(), list.get(0).getDay());
                    Log.e(TAG, ">>>一个月>（size==1）>one>>3:" + list.size()+"days:"+d);
                    if (d < 31) {
                        String[] str = {String.valueOf(list.get(0).getWeight())};
                        weightChart.setData(getYone(list.get(0).getWeight()), setDataOne(31, list.get(0).getYear(), list.get(0).getMonth(), list.get(0).getDay()), str);
                        long curTime2 = getDateMillio2(firstYear,fitstMouth,firstDay,list.get(0).getYear(), list.get(0).getMonth(),list.get(0).getDay());
                        weightChart.setMoveTime(curTime2);
                    } else {
                        String[] str = {String.valueOf(list.get(0).getWeight())};
                        // setDataOne1 builds the same labels ending today as setDataOne and sets
                        // the same first-label date, so both branches draw the same way.
                        weightChart.setData(getYone(list.get(0).getWeight()), setDataOne1(31), str);
                        long curTime2 = getDateMillio2(firstYear,fitstMouth,firstDay,list.get(0).getYear(), list.get(0).getMonth(),list.get(0).getDay());
                        weightChart.setMoveTime(curTime2);
                    }
                } else if (list.size() > 1) {
                    Log.e(TAG, ">>>一个月>（size>1）>one>>4:" + list.size());
                    // In practice the first pass decides: the newest record is inside the window
                    // and so is the oldest, which means i = 0 reaches getWeightY and breaks.
                    for (int i = 0; i < list.size(); i++) {
                        LogUtil.i(TAG, ">>>一个月>>循环>（size>1）>one>>i:" + i + (getDateMillio(list.get(list.size() - 1).getYear(), list.get(list.size() - 1).getMonth(), list.get(list.size() - 1).getDay())));
                        // This branch draws a flat run of the newest weight across the window,
                        // using weightY(31, w, w). It runs only if the newest record is more than
                        // 31 days old.
                        if (getDateMillio(list.get(list.size() - 1).getYear(), list.get(list.size() - 1).getMonth(), list.get(list.size() - 1).getDay()) > 31) {
                            weightChart.setData(getYtwo(list.get(list.size() - 1).getWeight(), list.get(list.size() - 1).getWeight()), setDataOne1(31), weightY(31,  list.get(list.size() - 1).getWeight(), list.get(list.size() - 1).getWeight()));
                            long curTime2 = getDateMillio2(firstYear, fitstMouth, firstDay, list.get(0).getYear(), list.get(0).getMonth(), list.get(0).getDay());
                            weightChart.setMoveTime(curTime2);
                            break;
                        }
                        // Selects the first record that falls inside the window. If it is the last
                        // one, only its weight is shown, with an axis from the last two weights.
                        if (getDateMillio(list.get(i).getYear(), list.get(i).getMonth(), list.get(i).getDay()) < 31) {
                            if (i == list.size() - 1) {
                                String[] str = {String.valueOf(list.get(list.size() - 1).getWeight())};
                                weightChart.setData(getYtwo(list.get(i - 1).getWeight(), list.get(i).getWeight()), setDataOne1(31), str);
                                long curTime2 = getDateMillio2(firstYear,fitstMouth,firstDay,list.get(0).getYear(), list.get(0).getMonth(),list.get(0).getDay());
                                weightChart.setMoveTime(curTime2);
                                break;
                            }
                            // Builds weightY from record i onward with a cap of 32 entries and
                            // sets maxWeight and minWeight, which getY reads on the next line.
                            // This order is required.
                            getWeightY(i, 32);
                            // The offset on the next line is measured to list entry 0. weightY
                            // also begins at entry 0 here because i is 0.
                            weightChart.setData(getY(), setDataOne(31, list.get(i).getYear(), list.get(i).getMonth(), list.get(i).getDay()), weightY);
                            long curTime2 = getDateMillio2(firstYear,fitstMouth,firstDay,list.get(0).getYear(), list.get(0).getMonth(),list.get(0).getDay());
                            weightChart.setMoveTime(curTime2);
                            break;
                        }
                    }
                }
                break;
            // Same logic as the one-month case with 61 day labels and a cap of 61 values.
            case 2:
                if (list.size() == 0) {
                    weightChart.setData(getYtwo(160, 110), setDataOne(61, sYear, sMonth, sDay), null);
                } else if (list.size() == 1 && list.get(0).getYear() == sYear && list.get(0).getMonth() == sMonth && list.get(0).getDay() == sDay) {
                    String[] str = {String.valueOf(list.get(0).getWeight())};
                    weightChart.setData(getYone(list.get(0).getWeight()), setDataOne(61, list.get(0).getYear(), list.get(0).getMonth(), list.get(0).getDay()), str);
                    long curTime2 = getDateMillio2(firstYear,fitstMouth,firstDay,list.get(0).getYear(), list.get(0).getMonth(), list.get(0).getDay());
                    weightChart.setMoveTime(curTime2);
                } else if (list.size() == 1 && (list.get(0).getYear() != sYear || list.get(0).getMonth() != sMonth || list.get(0).getDay() != sDay)) {
                    int d = (int) getDateMillio(list.get(0).getYear(), list.get(0).getMonth(), list.get(0).getDay());
                    if (d < 61) {
                        String[] str = {String.valueOf(list.get(0).getWeight())};
                        weightChart.setData(getYone(list.get(0).getWeight()), setDataOne(61, list.get(0).getYear(), list.get(0).getMonth(), list.get(0).getDay()), str);
                        long curTime2 = getDateMillio2(firstYear,fitstMouth,firstDay,list.get(0).getYear(), list.get(0).getMonth(), list.get(0).getDay());
                        weightChart.setMoveTime(curTime2);
                    } else {
                        String[] str = {String.valueOf(list.get(0).getWeight())};
                        weightChart.setData(getYone(list.get(0).getWeight()), setDataOne1(61), str);
                        long curTime2 = getDateMillio2(firstYear,fitstMouth,firstDay,list.get(0).getYear(), list.get(0).getMonth(),list.get(0).getDay());
                        weightChart.setMoveTime(curTime2);
                    }
                } else if (list.size() > 1) {
                    for (int i = 0; i < list.size(); i++) {
                        if (getDateMillio(list.get(list.size() - 1).getYear(), list.get(list.size() - 1).getMonth(), list.get(list.size() - 1).getDay()) > 61) {
                            weightChart.setData(getYtwo(list.get(list.size() - 1).getWeight(), list.get(list.size() - 1).getWeight()), setDataOne1(61), weightY(61,list.get(list.size() - 1).getWeight() , list.get(list.size() - 1).getWeight()));
                            long curTime2 = getDateMillio2(firstYear,fitstMouth,firstDay,list.get(0).getYear(), list.get(0).getMonth(),list.get(0).getDay());
                            weightChart.setMoveTime(curTime2);
                            break;
                        }
                        if (getDateMillio(list.get(i).getYear(), list.get(i).getMonth(), list.get(i).getDay()) < 61) {
                            if (i == list.size() - 1) {
                                String[] str = {String.valueOf(list.get(list.size() - 1).getWeight())};
                                weightChart.setData(getYtwo(list.get(i - 1).getWeight(), list.get(i).getWeight()), setDataOne1(61), str);
                                long curTime2 = getDateMillio2(firstYear,fitstMouth,firstDay,list.get(0).getYear(), list.get(0).getMonth(),list.get(0).getDay());
                                weightChart.setMoveTime(curTime2);
                                // getY1 and weightY are built here only to log their lengths.
                                Log.e("Chart", ">>>>>ONE>>" + getY1().length+">>>>>"+weightY(61,list.get(i - 1).getWeight(), list.get(i).getWeight()).length);
                                break;
                            }
                            getWeightY(i, 61);
                            weightChart.setData(getY(), setDataOne(61, list.get(i).getYear(), list.get(i).getMonth(), list.get(i).getDay()), weightY);
                            long curTime2 = getDateMillio2(firstYear,fitstMouth,firstDay,list.get(0).getYear(), list.get(0).getMonth(),list.get(0).getDay());
                            weightChart.setMoveTime(curTime2);
                            break;
                        }
                    }
                }
                break;

            // Same logic as the one-month case with 91 day labels and a cap of 91 values.
            case 3:
                if (list.size() == 0) {
                    weightChart.setData(getYtwo(160, 110), setDataOne(91, sYear, sMonth, sDay), null);
                } else if (list.size() == 1 && list.get(0).getYear() == sYear && list.get(0).getMonth() == sMonth && list.get(0).getDay() == sDay) {
                    String[] str = {String.valueOf(list.get(0).getWeight())};
                    weightChart.setData(getYone(list.get(0).getWeight()), setDataOne(91, list.get(0).getYear(), list.get(0).getMonth(), list.get(0).getDay()), str);
                    long curTime2 = getDateMillio2(firstYear,fitstMouth,firstDay,list.get(0).getYear(), list.get(0).getMonth(), list.get(0).getDay());
                    weightChart.setMoveTime(curTime2);
                } else if (list.size() == 1 && (list.get(0).getYear() != sYear || list.get(0).getMonth() != sMonth || list.get(0).getDay() != sDay)) {
                    int d = (int) getDateMillio(list.get(0).getYear(), list.get(0).getMonth(), list.get(0).getDay());
                    if (d < 91) {
                        String[] str = {String.valueOf(list.get(0).getWeight())};
                        weightChart.setData(getYone(list.get(0).getWeight()), setDataOne(91, list.get(0).getYear(), list.get(0).getMonth(), list.get(0).getDay()), str);
                        long curTime2 = getDateMillio2(firstYear,fitstMouth,firstDay,list.get(0).getYear(), list.get(0).getMonth(), list.get(0).getDay());
                        weightChart.setMoveTime(curTime2);
                    } else {
                        String[] str = {String.valueOf(list.get(0).getWeight())};
                        weightChart.setData(getYone(list.get(0).getWeight()), setDataOne1(91), str);
                        long curTime2 = getDateMillio2(firstYear,fitstMouth,firstDay,list.get(0).getYear(), list.get(0).getMonth(), list.get(0).getDay());
                        weightChart.setMoveTime(curTime2);
                    }
                } else if (list.size() > 1) {
                    for (int i = 0; i < list.size(); i++) {
                        if (getDateMillio(list.get(list.size() - 1).getYear(), list.get(list.size() - 1).getMonth(), list.get(list.size() - 1).getDay()) > 91) {
                            weightChart.setData(getYtwo(list.get(list.size() - 1).getWeight(), list.get(list.size() - 1).getWeight()), setDataOne1(91), weightY(91,  list.get(list.size() - 1).getWeight(), list.get(list.size() - 1).getWeight()));
                            long curTime2 = getDateMillio2(firstYear,fitstMouth,firstDay,list.get(0).getYear(), list.get(0).getMonth(), list.get(0).getDay());
                            weightChart.setMoveTime(curTime2);
                            break;
                        }
                        if (getDateMillio(list.get(i).getYear(), list.get(i).getMonth(), list.get(i).getDay()) < 91) {
                            if (i == list.size() - 1) {
                                String[] str = {String.valueOf(list.get(list.size() - 1).getWeight())};
                                weightChart.setData(getYtwo(list.get(i - 1).getWeight(), list.get(i).getWeight()), setDataOne1(91), str);
                                long curTime2 = getDateMillio2(firstYear,fitstMouth,firstDay,list.get(0).getYear(), list.get(0).getMonth(),list.get(0).getDay());
                                weightChart.setMoveTime(curTime2);
                                Log.e("Chart", ">>>>>ONE>>" + getY1().length+">>>>>"+weightY(91,list.get(i - 1).getWeight(), list.get(i).getWeight()).length);
                                break;
                            }
                            getWeightY(i, 91);
                            weightChart.setData(getY(), setDataOne(91, list.get(i).getYear(), list.get(i).getMonth(), list.get(i).getDay()), weightY);
                            long curTime2 = getDateMillio2(firstYear,fitstMouth,firstDay,list.get(0).getYear(), list.get(0).getMonth(),list.get(0).getDay());
                            weightChart.setMoveTime(curTime2);
                            break;
                        }
                    }
                }
                break;
            // Same logic as the one-month case with 181 day labels and a cap of 181 values.
            case 6:
                if (list.size() == 0) {
                    weightChart.setData(getYtwo(160, 110), setDataOne(181, sYear, sMonth, sDay), null);
                } else if (list.size() == 1 && list.get(0).getYear() == sYear && list.get(0).getMonth() == sMonth && list.get(0).getDay() == sDay) {
                    String[] str = {String.valueOf(list.get(0).getWeight())};
                    weightChart.setData(getYone(list.get(0).getWeight()), setDataOne(181, list.get(0).getYear(), list.get(0).getMonth(), list.get(0).getDay()), str);
                    long curTime2 = getDateMillio2(firstYear,fitstMouth,firstDay,list.get(0).getYear(), list.get(0).getMonth(), list.get(0).getDay());
                    weightChart.setMoveTime(curTime2);
                } else if (list.size() == 1 && (list.get(0).getYear() != sYear || list.get(0).getMonth() != sMonth || list.get(0).getDay() != sDay)) {
                    int d = (int) getDateMillio(list.get(0).getYear(), list.get(0).getMonth(), list.get(0).getDay());
                    if (d < 181) {
                        String[] str = {String.valueOf(list.get(0).getWeight())};
                        weightChart.setData(getYone(list.get(0).getWeight()), setDataOne(181, list.get(0).getYear(), list.get(0).getMonth(), list.get(0).getDay()), str);
                        long curTime2 = getDateMillio2(firstYear,fitstMouth,firstDay,list.get(0).getYear(), list.get(0).getMonth(), list.get(0).getDay());
                        weightChart.setMoveTime(curTime2);
                    } else {
                        String[] str = {String.valueOf(list.get(0).getWeight())};
                        weightChart.setData(getYone(list.get(0).getWeight()), setDataOne1(181), str);
                        long curTime2 = getDateMillio2(firstYear,fitstMouth,firstDay,list.get(0).getYear(), list.get(0).getMonth(), list.get(0).getDay());
                        weightChart.setMoveTime(curTime2);
                    }
                } else if (list.size() > 1) {
                    for (int i = 0; i < list.size(); i++) {
                        if (getDateMillio(list.get(list.size() - 1).getYear(), list.get(list.size() - 1).getMonth(), list.get(list.size() - 1).getDay()) > 181) {
                            weightChart.setData(getYtwo(list.get(list.size() - 1).getWeight(), list.get(list.size() - 1).getWeight()), setDataOne1(181), weightY(181, list.get(list.size() - 1).getWeight(), list.get(list.size() - 1).getWeight()));
                            long curTime2 = getDateMillio2(firstYear,fitstMouth,firstDay,list.get(0).getYear(), list.get(0).getMonth(),list.get(0).getDay());
                            weightChart.setMoveTime(curTime2);
                            break;
                        }
                        if (getDateMillio(list.get(i).getYear(), list.get(i).getMonth(), list.get(i).getDay()) < 181) {
                            if (i == list.size() - 1) {
                                String[] str = {String.valueOf(list.get(list.size() - 1).getWeight())};
                                weightChart.setData(getYtwo(list.get(i - 1).getWeight(), list.get(i).getWeight()), setDataOne1(181), str);
                                Log.e("Chart", ">>>>>ONE>>" + getY1().length+">>>>>"+weightY(181,list.get(i - 1).getWeight(), list.get(i).getWeight()).length);
                                long curTime2 = getDateMillio2(firstYear,fitstMouth,firstDay,list.get(0).getYear(), list.get(0).getMonth(),list.get(0).getDay());
                                weightChart.setMoveTime(curTime2);
                                break;
                            }
                            getWeightY(i, 181);
                            weightChart.setData(getY(), setDataOne(181, list.get(i).getYear(), list.get(i).getMonth(), list.get(i).getDay()), weightY);
                            long curTime2 = getDateMillio2(firstYear,fitstMouth,firstDay,list.get(0).getYear(), list.get(0).getMonth(),list.get(0).getDay());
                            weightChart.setMoveTime(curTime2);
                            break;
                        }
                    }
                }
                break;

        }
    }

    /**
     * Builds weightY with one entry per day, starting at record i. Each record's weight is
     * followed by one "-1" for every missing day before the next record. For example, weights 60,
     * 61 and 59 on days 1, 2 and 5 give "60","61","-1","-1","59". Two records on the same date
     * have a gap of 0, so both weights are added with no filler. The weights array holds the
     * weights used for the axis range.
     */
    private void getWeightY(int i, int days) {
        // y collects one entry per day, and weights gathers one weight per record from i to the
        // end to size the axis.
        List<String> y = new ArrayList<>();
        int[] weights = new int[list.size() - i];
        // d indexes weights while j walks the records. The loop stops one record early because
        // getListNext(j) reads record j + 1.
        for (int d = 0, j = i; j < list.size() - 1; d++, j++) {
            weights[d] = list.get(j).getWeight();
            long day1 = getListNext(j);
            if (day1 == 1) {
                LogUtil.i(TAG, ">>getWeightY>>>d==0" + d + ">>>>>>weight:" + weights[d] + ">>>j" + j + ">>month:" + list.get(j).getMonth() + ">>day:" + list.get(j).getDay());
                y.add(list.get(j).getWeight() + "");
            } else {
                LogUtil.i("Chart", ">>>>getWeightY>>>day:" + day1);
                y.add(list.get(j).getWeight() + "");
                // fill the days without a record with "-1"
                for (; day1 > 1; day1--) {
                    LogUtil.i(TAG, ">>getWeightY>>d大于0：" + d + ">>>>>>weight:" + weights[d] + ">>>j" + j + ">>month:" + list.get(j).getMonth() + ">>day:" + list.get(j).getDay());
                    y.add("-1");
                }
            }
        }
        // The newest record is added last, with no filler after it, so the series ends on a real
        // weight.
        long day = getDateMillio(list.get(list.size() - 1).getYear(), list.get(list.size() - 1).getMonth(), list.get(list.size() - 1).getDay());
        String weight1 = list.get(list.size() - 1).getWeight() + "";
        LogUtil.i("LOG", "day =" + day + ";weight_end=" + weight1);
        y.add(weight1);
        LogUtil.i("Chart", ">>>>>>Y" + y.get(y.size() - 1) + ">>>>list:" + weight1 + ">>>month:" + list.get(list.size() - 1).getMonth() + ">>>>day:" + list.get(list.size() - 1).getDay());
        // The loop filled every slot but the last, and this line fills it, so all list.size() - i
        // weights are set before sorting.
        weights[weights.length - 1] = list.get(list.size() - 1).getWeight();
        Log.e("Chart", ">>>>>>>" + y.size());
        // Sorted descending, so weights[0] is the largest and the last entry is the smallest.
        sortInt(weights);
        // With two or more weights, max and min come from the ends of the sorted array. setData
        // calls this only with i below the last index, so this branch is the one that runs there.
        if (weights.length > 1) {
            maxWeight = weights[0];
            minWeight = weights[weights.length - 1];
            records_count = -1;
        }
        // With one weight only maxWeight changes, and minWeight keeps the value from an earlier
        // call.
        if (weights.length == 1) {
            records_count = 1;
            maxWeight = weights[0];
            records_count = -1;
        }
        // Values beyond the day cap are dropped from the end, while max and min still count them.
        // For example, 40 entries with a cap of 31 keep the first 31.
        if (y.size() > days) {
            weightY = new String[days];
        } else {
            weightY = new String[y.size()];
        }
        for (int j = 0; j < weightY.length; j++) {
            weightY[j] = y.get(j);
            LogUtil.i("Chart", "j:" + j + ">>>weightY>>>" + weightY[j] + "y.size=" + y.size());
        }
        LogUtil.i("Chart", ">>>last" + weightY[weightY.length - 1]);
    }

    /**
     * Builds seven axis labels centered on one weight. For example, 65 gives 62 through 68.
     */
    private String[] getYone(int weight) {
        String[] y = new String[7];
        // weight / 3 >= 1 holds only for weight 3 or more, and below that the labels are fixed at
        // 0 through 6, which keeps them non-negative.
        if (weight / 3 >= 1) {
            y[0] = String.valueOf(weight - 3);
            y[1] = String.valueOf(weight - 2);
            y[2] = String.valueOf(weight - 1);
            y[3] = String.valueOf(weight);
            y[4] = String.valueOf(weight + 1);
            y[5] = String.valueOf(weight + 2);
            y[6] = String.valueOf(weight + 3);
        } else {
            y[0] = String.valueOf("0");
            y[1] = String.valueOf("1");
            y[2] = String.valueOf("2");
            y[3] = String.valueOf("3");
            y[4] = String.valueOf("4");
            y[5] = String.valueOf("5");
            y[6] = String.valueOf("6");
        }
        return y;
    }

    /**
     * Builds seven axis labels for two weights. Equal weights are centered as in getYone.
     * Otherwise the labels start at the smaller weight and rise in equal steps.
     */
    private String[] getYtwo(int weight1, int weight2) {
        String[] y = new String[7];
        if (weight1 == weight2) {
            if (weight2 / 3 >= 1) {
                y[0] = String.valueOf(weight2 - 3);
                y[1] = String.valueOf(weight2 - 2);
                y[2] = String.valueOf(weight2 - 1);
                y[3] = String.valueOf(weight2);
                y[4] = String.valueOf(weight2 + 1);
                y[5] = String.valueOf(weight2 + 2);
                y[6] = String.valueOf(weight2 + 3);
            } else {
                y[0] = String.valueOf("0");
                y[1] = String.valueOf("1");
                y[2] = String.valueOf("2");
                y[3] = String.valueOf("3");
                y[4] = String.valueOf("4");
                y[5] = String.valueOf("5");
                y[6] = String.valueOf("6");
            }
        } else {
            int max = 0;
            int min = 0;
            int weight01 = 0;
            int space = 0;
            y[0] = "";
            if (weight1 > weight2) {
                max = weight1;
                min = weight2;
            } else {
                max = weight2;
                min = weight1;
            }
            weight01 = max - min;
            // The step is the spread divided by 6 plus 1, so the top label min + 6 * space always
            // exceeds max. For example, 60 and 72 give a step of 3 and labels 60, 63, 66, 69, 72,
            // 75, 78.
            space = (weight01 / 6) + 1;
            y[0] += min;

            int tmpY1;
            for (int i = 1; i < 7; i++) {
                tmpY1 = (i * space) + min;
                y[i] = String.valueOf(tmpY1);
            }
        }
        return y;
    }

    /**
     * Builds seven axis labels from maxWeight and minWeight as left by getWeightY. Equal values
     * are centered plus or minus 3; otherwise the range is padded on both sides before it is split
     * into steps.
     */
    private String[] getY() {
        String[] y = new String[7];
        if (maxWeight == minWeight) {

            if (minWeight / 3 >= 1) {
                y[0] = String.valueOf(minWeight - 3);
                y[1] = String.valueOf(minWeight - 2);
                y[2] = String.valueOf(minWeight - 1);
                y[3] = String.valueOf(minWeight);
                y[4] = String.valueOf(minWeight + 1);
                y[5] = String.valueOf(minWeight + 2);
                y[6] = String.valueOf(minWeight + 3);
            } else {
                y[0] = String.valueOf("0");
                y[1] = String.valueOf("1");
                y[2] = String.valueOf("2");
                y[3] = String.valueOf("3");
                y[4] = String.valueOf("4");
                y[5] = String.valueOf("5");
                y[6] = String.valueOf("6");
            }
        } else {
            int max = 0;
            int min = 0;
            int weight01 = 0;
            int space = 0;
            int difference = 0;
            y[0] = "";
            if (maxWeight > minWeight) {
                max = maxWeight;
                min = minWeight;
            } else {
                max = minWeight;
                min = maxWeight;
            }
            weight01 = max - min;
            // The padding is a tenth of the spread and at least 1, and the lower end is clamped at
            // 0. For example, max 80 and min 60 give padding 2, range 58 to 82, a step of 24 / 6 +
            // 1 = 5, and labels 58 through 88.
            difference = weight01 / 10;
            if (difference < 1) {
                difference = 1;
            }
            min = min - difference;
            max = max + difference;
            if (min < 0) {
                min = 0;
            }
            space = ((max - min) / 6) + 1;
            y[0] += min;

            int tmpY1;
            for (int i = 1; i < 7; i++) {
                tmpY1 = (i * space) + min;
                y[i] = String.valueOf(tmpY1);
            }
        }
        return y;
    }

    /**
     * Returns the number of whole days from record i to record i + 1. It requires i + 1 <
     * list.size(), and after sortList the result is 0 or more.
     */
    private long getListNext(int i) {
        //Calendar类的默认构造函数会把当前时间赋值给该对象
        Calendar calendar1 = Calendar.getInstance();
        // set(year, month, day) keeps the current time of day, so both instants share it and only
        // whole days separate them.
        calendar1.set(list.get(i).getYear(), list.get(i).getMonth(), list.get(i).getDay());
        long time1 = calendar1.getTimeInMillis();

        calendar1.set(list.get(i + 1).getYear(), list.get(i + 1).getMonth(), list.get(i + 1).getDay());
        long time2 = calendar1.getTimeInMillis();

        // Rounding to the nearest day absorbs an hour gained or lost across a daylight saving
        // change. For example, March 1 to March 4 gives 3.
        return Math.round((time2 - time1) / (1000 * 60 * 60 * 24.0));
    }

    //获取当前日期和过去的某一天相差多少天,同时要注意一下,后面的日期需要早于前面的日期,否则可能会使结果不准确
    private long getDateMillio(int year, int month, int day) {
        //Calendar类的默认构造函数会把当前时间赋值给该对象
        Calendar calendar = Calendar.getInstance();
        // Setting today's own date keeps the present time of day, so the past date set next shares
        // it and the difference is whole days.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        long time1 = calendar.getTimeInMillis();

        calendar.set(year, month, day);
        long time2 = calendar.getTimeInMillis();
        // The result is positive for past dates, 0 for today and negative for future dates. For
        // example, with today March 10, a date of March 3 gives 7.
        long dif = Math.round((time1 - time2) / (1000 * 60 * 60 * 24.0));
        return dif;
    }

    /**
     * Returns the absolute number of whole days between two dates given as year, zero-based month
     * and day. The first three arguments are the first-label date in setData, so the result is a
     * record's position among the labels.
     */
    private long getDateMillio2(int year1, int month1, int day1, int year, int month, int day) {
        LogUtil.i("LOG", "jiange>>>year=" + year1 + ";mouth=" + month1 + ";day=" + day1 + ";year2=" + year + ";mouth2=" + month + "day2=" + day);
        //Calendar类的默认构造函数会把当前时间赋值给该对象
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        long time1 = calendar.getTimeInMillis();
        calendar.set(year1, month1, day1);
        long time2 = calendar.getTimeInMillis();
        long dif = Math.round((time1 - time2) / (1000 * 60 * 60 * 24.0));

        // The sign is dropped, so argument order does not matter. For example, January 30 against
        // February 2 gives 3 either way.
        return dif >= 0 ? dif : (0 - dif);
    }

    /**
     * Reloads the list field through setWeight(1) and returns each record's weight as text.
     * Because it clears and replaces the shared list, it changes the records that setData and
     * getWeightY work on.
     */
    private String[] setOneMonthWeight() {
        if (list.size() > 0) {
            list.clear();
        }
        list = setWeight(1);
        String[] weight = new String[list.size()];
        for (int i = 0; i < weight.length; i++) {
            weight[i] = list.get(i).getWeight() + "";
        }
        return weight;
    }

    /**
     * Returns num entries, where a negative num has its sign flipped. Every entry is weight1
     * except the last, which is weight2. For example, num 3 with 70 and 72 gives "70", "70", "72".
     */
    private String[] weightY(int num, int weight1, int weight2) {
        if (num < 0) {
            num = 0 - num;
        }
        String[] y = new String[num];
        for (int i = 0; i < y.length - 1; i++) {
            y[i] = String.valueOf(weight1);
        }
        y[y.length - 1] = String.valueOf(weight2);

        return y;
    }

    /**
     * Builds seven axis labels centered on maxWeight, or 0 through 6 when maxWeight is below 3.
     * Its result only feeds a log message in setData.
     */
    private String[] getY1() {
        String[] y = new String[7];
        if (maxWeight / 3 >= 1) {
            y[0] = String.valueOf(maxWeight - 3);
            y[1] = String.valueOf(maxWeight - 2);
            y[2] = String.valueOf(maxWeight - 1);
            y[3] = String.valueOf(maxWeight);
            y[4] = String.valueOf(maxWeight + 1);
            y[5] = String.valueOf(maxWeight + 2);
            y[6] = String.valueOf(maxWeight + 3);
        } else {
            y[0] = String.valueOf("0");
            y[1] = String.valueOf("1");
            y[2] = String.valueOf("2");
            y[3] = String.valueOf("3");
            y[4] = String.valueOf("4");
            y[5] = String.valueOf("5");
            y[6] = String.valueOf("6");
        }

        return y;
    }

    /**
     * 显示一个月 一个数据的情况
     */
    public String[] setDataOne1(int month_days) {
        // Builds month_days "MM-dd" labels that end today, oldest first, by stepping back one day
        // at a time, and stores the oldest date in firstYear, fitstMouth and firstDay.
        Calendar cal = Calendar.getInstance();// 当时的日期和时间
        String[] weight_data = new String[month_days];
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);//默认月份是从0开始，所以显示的时候应该是month+1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // The newest slot is today. The loop then fills the slots from the end toward index 0.
        weight_data[weight_data.length - 1] = setDayFormat(month + 1) + "-" + setDayFormat(day);
        for (int i = weight_data.length - 2; i >= 0; i--) {
            // On the first of a month, day becomes one past the last day of the previous month, so
            // the decrement below lands on that last day. For example, March 1 2024 is followed by
            // "02-29".
            if (day == 1) {
                cal.set(year, month - 1, day);
                int dayEnd = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                day = dayEnd + 1;
                month = month - 1;
                // Stepping back from January gives month -1, so the year and month are moved to
                // December of the previous year and day 32 decrements to 31.
                if (month <= -1) {
                    day = 32;
                    year = year-1;
                    month = 11;
                }
            }
            day = day - 1;
            cal.set(year, month, day);
            weight_data[i] = setDayFormat(month + 1) + "-" + setDayFormat(day);
            // Index 0 is the oldest label, and setData uses its date as the origin for
            // setMoveTime.
            if (i == 0) {
                firstYear = year;
                fitstMouth = month;
                firstDay = day;
            }
            Log.e("data", ">>>setDataOneonlyOne2>>>" + weight_data[i]);
        }
        return weight_data;
    }

    /**
     * Uses the same backward day walk as setDataOne1, but each entry is "yyyy-MM-dd" with a
     * one-based month, padded for setWeight to split into its per-day queries. It does not set the
     * first-label date.
     */
    public String[] setDataToWeight(int month_days) {
        Calendar cal = Calendar.getInstance();// 当时的日期和时间
        String[] weight_data = new String[month_days];
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);//默认月份是从0开始，所以显示的时候应该是month+1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        LogUtil.i("LOG", "mYear=" + year + ";mMonth=" + month + ";mDay=" + day);
        // setDayFormat pads only values below 10, so the year is written as is.
        weight_data[weight_data.length - 1] = setDayFormat(year) + "-" + setDayFormat(month + 1) + "-" + setDayFormat(day);
        for (int i = weight_data.length - 2; i >= 0; i--) {
            if (day == 1) {
                cal.set(year, month - 1, day);
                int dayEnd = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                day = dayEnd + 1;
                month = month - 1;
                if (month <= -1) {
                    day = 32;
                    year = year-1;
                    month = 11;
                }
            }
            day = day - 1;
            cal.set(year, month, day);
            weight_data[i] = setDayFormat(year) + "-" + setDayFormat(month + 1) + "-" + setDayFormat(day);
        }
        return weight_data;
    }

    /**
     * Builds the MM-dd labels of the last month_days days, ending today.
     */
    public String[] setDataOne(int month_days, int y, int m, int d) {
        // The y, m and d arguments are not read. The labels always end today, and the oldest date
        // is stored in the first-label fields, as in setDataOne1.
        Calendar cal = Calendar.getInstance();// 当时的日期和时间
        String[] weight_data = new String[month_days];
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        weight_data[weight_data.length - 1] = setDayFormat(month + 1) + "-" + setDayFormat(day);
        for (int i = weight_data.length - 2; i >= 0; i--) {
            if (day == 1) {
                cal.set(year, month - 1, day);
                int dayEnd = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                day = dayEnd + 1;
                month = month - 1;
                if (month <= -1) {
                    day = 32;
                    year = year-1;
                    month = 11;
                }
            }
            day = day - 1;
            cal.set(year, month, day);
            weight_data[i] = setDayFormat(month + 1) + "-" + setDayFormat(day);
            // setData reads these fields right after this call, when it computes the move offset.
            if (i == 0) {
                firstYear = year;
                fitstMouth = month;
                firstDay = day;
            }
        }
        return weight_data;
    }

    /**
     * 显示两个月
     */
    public String[] setDataTwo() {
        // Builds 60 "MM-dd" labels that count forward from the day after sYear, sMonth, sDay, so
        // initView must have set that date first.
        Calendar cal = Calendar.getInstance();// 当时的日期和时间
        String[] weight_data = new String[60];
        int year = sYear;
        int month = sMonth;
        int day = sDay;
        for (int i = 0; i < weight_data.length; i++) {
            // Compares against the last day of the month that cal currently holds. When that day
            // is reached, day restarts and the month advances.
            if (day == cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                day = 0;
                month = month + 1;
            }
            day = day + 1;
            cal.set(year, month, day - 1);
            weight_data[i] = setDayFormat(month + 1) + "-" + setDayFormat(day);
        }
        return weight_data;
    }

    /**
     * 显示3个月
     */
    public String[] setDataThree() {
        // Same forward walk as setDataTwo, producing 90 labels.
        Calendar cal = Calendar.getInstance();// 当时的日期和时间
        String[] weight_data = new String[90];
        int year = sYear;
        int month = sMonth;
        int day = sDay;
        for (int i = 0; i < weight_data.length; i++) {
            if (day == cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                day = 0;
                month = month + 1;
            }
            day = day + 1;
            cal.set(year, month, day - 1);
            weight_data[i] = setDayFormat(month + 1) + "-" + setDayFormat(day);
        }
        return weight_data;
    }

    /**
     * 显示6个月
     */
    public String[] setDataSix() {
        // Same forward walk as setDataTwo, producing 180 labels.
        Calendar cal = Calendar.getInstance();// 当时的日期和时间
        String[] weight_data = new String[180];
        int year = sYear;
        int month = sMonth;
        int day = sDay;
        for (int i = 0; i < weight_data.length; i++) {
            if (day == cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                day = 0;
                month = month + 1;
            }
            day = day + 1;
            cal.set(year, month, day - 1);
            weight_data[i] = setDayFormat(month + 1) + "-" + setDayFormat(day);
        }
        return weight_data;
    }

    /**
     * Pads values below 10 with a leading zero. For example, 5 gives "05" and 12 gives "12".
     */
    private String setDayFormat(int day) {
        if (day < 10) {
            return "0" + String.valueOf(day);
        } else {
            return String.valueOf(day);
        }
    }
}
