/*
 * Builds one month page for the calendar. newInstance packs the grid, month, year and page index
 * into the arguments, and onCreate unpacks them. onCreateView then formats the title and fills a
 * CalendarGridAdapter with the grid and the days that have records. A tap on a day queries that
 * day's rows and hands them to CalendarMainActivity. Both queries go through one DatabaseHelper,
 * which is opened in onCreate and closed in onDestroy, so they can only run between those two
 * calls. Every query filters on the year and month fields as received, so stored rows must use the
 * same zero-based month.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.calendar;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.R;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay.DatabaseHelper;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay.SportBean;

/**
 * One month of the calendar: its title and a 7-column day grid with a dot on each day that has a
 * sportRecord row. Tapping a day lists that day's sessions in the activity's panel.
 */
public class CalendarFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Bundle keys: newInstance writes each value under its key and onCreate reads it back, so both
     * sides must change together.
     */
    private static final String ARG_DAYS = "days";
    private static final String ARG_MONTH = "month";
    private static final String ARG_YEAR = "year";
    private static final String ARG_FRAM_ID = "framId";

    /**
     * Public and created anew in each onCreateView; onItemClick passes it on to the activity's
     * setData.
     */
    public CalendarGridAdapter calendarGridAdapter;

    /**
     * Indexed by grid position in onItemClick, so its order must match the cells the adapter
     * shows.
     */
    private int[] days;
    private int month;
    private int year;
    private int framId;
    /**
     * Opened in onCreate and closed in onDestroy; both queries share it.
     */
    private DatabaseHelper databaseHelper;

    /**
     * days is the grid built by CalendarMainActivity.getDate (0 for the cells before day 1), month
     * is zero-based as in Calendar.MONTH, framId is the fragment's index in the activity's list.
     */
    public static CalendarFragment newInstance(int[] days, int month, int year, int framId) {
        // The values travel in the arguments Bundle, which Android keeps and hands back when it
        // recreates the fragment, so onCreate reads them from there rather than from fields set
        // here.
        CalendarFragment fragment = new CalendarFragment();
        Bundle args = new Bundle();
        args.putIntArray(ARG_DAYS, days);
        args.putInt(ARG_MONTH, month);
        args.putInt(ARG_YEAR, year);
        args.putInt(ARG_FRAM_ID, framId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        days = args.getIntArray(ARG_DAYS);
        month = args.getInt(ARG_MONTH);
        year = args.getInt(ARG_YEAR);
        framId = args.getInt(ARG_FRAM_ID);
        // The fragment is attached by onCreate, so getActivity() gives the context the helper
        // needs.
        databaseHelper = new DatabaseHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar_month, container, false);
        Calendar calendar = Calendar.getInstance();
        // Day 1 of the zero-based month, so month 0 formats as January.
        calendar.set(year, month, 1);
        TextView title = (TextView) view.findViewById(R.id.fragment_calendar_title);
        // Locale.ENGLISH keeps the month name in English whatever the device language.
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(calendar.getTime()));

        calendarGridAdapter = new CalendarGridAdapter(getActivity());
        // In this class the days with records are read only here, when the view is built.
        calendarGridAdapter.setData(days, month, year, querySportDays());
        MyGridView gridView = (MyGridView) view.findViewById(R.id.fragment_calendar_grid);
        gridView.setAdapter(calendarGridAdapter);
        gridView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same days array that the adapter received.
        int day = days[position];
        CalendarMainActivity activity = (CalendarMainActivity) getActivity();
        // Empty cells before day 1 hold 0 and are not days.
        if (day == 0 || activity == null) {
            return;
        }
        // Runs before the records are read, so it is called for every real day whether or not that
        // day has records.
        activity.setNotify(position, framId);
        List<SportRecords> records = queryRecords(day);
        // An empty list goes to setPane(false, ...); only a non-empty list reaches setData, along
        // with the adapter and the tapped day.
        if (records.isEmpty()) {
            activity.setPane(false, records);
        } else {
            activity.setData(records, calendarGridAdapter, day, activity);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the helper created in onCreate.
        databaseHelper.close();
    }

    /** The days of this month that have at least one record. */
    private int[] querySportDays() {
        // distinct=true returns each day once even when it has several sessions, so three rows on
        // the 5th give a single 5 in the result.
        Cursor cursor = databaseHelper.getReadableDatabase().query(true, CalendarMainActivity.DATABASE_TABLE_NAME,
                new String[]{SportBean.SPORT_DATE_DAY},
                SportBean.SPORT_DATE_YEAR + " = ? and " + SportBean.SPORT_DATE_MONTH + " = ?",
                new String[]{String.valueOf(year), String.valueOf(month)}, null, null, null, null);
        // Sized by the row count, so the loop fills every slot exactly once, with i advancing on
        // each moveToNext.
        int[] sportDays = new int[cursor.getCount()];
        for (int i = 0; cursor.moveToNext(); i++) {
            sportDays[i] = cursor.getInt(0);
        }
        cursor.close();
        return sportDays;
    }

    /** That day's records, oldest first. */
    private List<SportRecords> queryRecords(int day) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // The projection order fixes the cursor indexes 0 to 6 read below, so a column added or
        // moved here must be matched there.
        Cursor cursor = db.query(CalendarMainActivity.DATABASE_TABLE_NAME,
                new String[]{SportBean.SPORT_TABLE_ID, SportBean.SPORT_ACTION, SportBean.SPORT_ACTION_COUNT,
                        SportBean.SPORT_DATE_TIME, SportBean.SPORT_TIME, SportBean.SPORT_COMPLETE, SportBean.SPORT_PAUSE},
                SportBean.SPORT_DATE_YEAR + " = ? and " + SportBean.SPORT_DATE_MONTH + " = ? and " + SportBean.SPORT_DATE_DAY + " = ?",
                new String[]{String.valueOf(year), String.valueOf(month), String.valueOf(day)},
                null, null, SportBean.SPORT_TABLE_ID);
        List<SportRecords> records = new ArrayList<>();
        while (cursor.moveToNext()) {
            SportRecords record = new SportRecords();
            record.setSportId(cursor.getInt(0));
            record.setSportAction(cursor.getString(1));
            record.setSportCounts(cursor.getInt(2));
            record.setSportTimeHm(cursor.getString(3));
            record.setSportTime(cursor.getString(4));
            record.setSportComp(cursor.getString(5));
            record.setSportPause(cursor.getString(6));
            // Year, month and day come from the query's own arguments, not from the cursor.
            record.setSportDateYear(year);
            record.setSportDateMonth(month);
            record.setSportDateDay(day);
            records.add(record);
        }
        cursor.close();
        return records;
    }
}
