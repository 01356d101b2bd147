/*
 * Robolectric tests for the workout calendar screen. They seed sportRecord rows for today through
 * DatabaseHelper, start CalendarMainActivity, and check the two month grids, today's highlight and
 * session dots, the sliding panel that lists a tapped day's sessions, and deleting a session
 * through the confirm popup. Helpers find a day's cell by skipping the leading blank cells, tap
 * it, and then run the main looper while drawing frames so the panel's state settles before each
 * assertion. The month layout from getDate and a recycled grid cell are also checked directly.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.R;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay.DatabaseHelper;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay.SportBean;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CalendarMainActivityTest {
    /**
     * Today's date decides which cell is highlighted and which day the seeded sessions land on.
     * The month is zero-based, as Calendar.MONTH returns it.
     */
    private final Calendar today = Calendar.getInstance();
    private final int year = today.get(Calendar.YEAR);
    private final int month = today.get(Calendar.MONTH);
    private final int day = today.get(Calendar.DAY_OF_MONTH);

    /** Today's sportRecord row as PlayingActivity writes it. */
    private void addSession(String time) {
        // The values describe a finished three-action workout. The same time text later finds the
        // row in sessionTimes and in the list.
        ContentValues v = new ContentValues();
        v.put(SportBean.SPORT_ACTION_COUNT, 3);
        v.put(SportBean.SPORT_DATE_YEAR, year);
        v.put(SportBean.SPORT_DATE_MONTH, month);
        v.put(SportBean.SPORT_DATE_DAY, day);
        v.put(SportBean.SPORT_DATE_TIME, time);
        v.put(SportBean.SPORT_PAUSE, "0");
        v.put(SportBean.SPORT_COMPLETE, "100%");
        v.put(SportBean.SPORT_ACTION, "1 1 0");
        v.put(SportBean.SPORT_TIME, "7 Min 5 Sec.");
        // Each call opens and closes its own helper, so the row is on disk before the activity
        // queries it.
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.getWritableDatabase().insert(CalendarMainActivity.DATABASE_TABLE_NAME, null, v);
        db.close();
    }

    /**
     * Counts the rows whose time-of-day text matches exactly, including the two spaces in values
     * such as "9:05  AM".
     */
    private static int sessionTimes(String time) {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        Cursor c = db.getReadableDatabase().query(
                CalendarMainActivity.DATABASE_TABLE_NAME, null, SportBean.SPORT_DATE_TIME + " = ?",
                new String[]{time}, null, null, null);
        int n = c.getCount();
        c.close();
        db.close();
        return n;
    }

    private CalendarMainActivity activity;

    /** Lets a second pass with frames drawn, as the screen would; the sliding panel settles while drawn. */
    private void idle() {
        // Each of the 10 rounds moves the main looper's clock on by 100 ms, 1 second in all, and
        // draws the whole window into a bitmap so updates that depend on drawing also run.
        View screen = activity.getWindow().getDecorView();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    private CalendarMainActivity start() {
        // setup() takes the activity through create, start, resume and visible before the looper
        // is idled.
        activity = Robolectric.buildActivity(CalendarMainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Grid of the current month (0) or the next (1). */
    private static GridView grid(CalendarMainActivity activity, int which) {
        // The two month pages are found by ids 20 and 21, and then their grid inside.
        return (GridView) activity.findViewById(20 + which).findViewById(R.id.fragment_calendar_grid);
    }

    /** The cell of a day of the month: its grid position is offset by the weekday of day 1. */
    private static View cell(GridView grid, int d) {
        // Scans the adapter items for the value 1. The cells before it hold 0 and are blank.
        // Example: a month starting on Wednesday in a Sunday-first grid has blanks at 0 to 2, so
        // day 5 is child 3 + 5 - 1 = 7.
        int pos = 0;
        while ((Integer) grid.getAdapter().getItem(pos) != 1) {
            pos++;
        }
        return grid.getChildAt(pos + d - 1);
    }

    private void tap(GridView grid, int d) {
        View cell = cell(grid, d);
        // performItemClick goes through the grid's item listener as a real tap would, with the
        // child index as the position.
        grid.performItemClick(cell, grid.indexOfChild(cell), 0);
        idle();
    }

    private static boolean shown(View cell, int id) {
        return cell.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static SlidingUpPanelLayout.PanelState panel(CalendarMainActivity activity) {
        return ((SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout)).getPanelState();
    }

    /** Swipe row's delete button, then the confirm popup's yes (or no). */
    private void delete(CalendarMainActivity activity, int row, boolean yes) {
        ListView list = (ListView) activity.findViewById(R.id.calendar_sport_list);
        list.getChildAt(row).findViewById(R.id.calendar_record_delete).performClick();
        // The newest popup is the delete confirmation that the button just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // yes picks one button and no picks the other. Either way the popup must be closed
        // afterwards.
        popup.getContentView().findViewById(yes ? R.id.rl_ready_popup_workout : R.id.rl_needmore_popup_workout).performClick();
        assertTrue(!popup.isShowing());
        idle();
    }

    @Test
    public void calendarShowsTwoMonthsTodayAndDotsListsADayAndDeletesItsSession() {
        // The time text has two spaces, and the list must show it unchanged.
        addSession("9:05  AM");
        CalendarMainActivity activity = start();

        // Next month is built from the 1st, so only its month and year matter for its title.
        Calendar next = Calendar.getInstance();
        next.set(year, month, 1);
        next.add(Calendar.MONTH, 1);
        // Each title is the full English month name and the year, for example "March 2024".
        assertEquals(String.format(Locale.ENGLISH, "%tB %<tY", today),
                ((TextView) activity.findViewById(20).findViewById(R.id.fragment_calendar_title)).getText().toString());
        assertEquals(String.format(Locale.ENGLISH, "%tB %<tY", next),
                ((TextView) activity.findViewById(21).findViewById(R.id.fragment_calendar_title)).getText().toString());
        View todayCell = cell(grid(activity, 0), day);
        assertEquals(String.valueOf(day), ((TextView) todayCell.findViewById(R.id.calendar_day_item)).getText().toString());
        // Today starts selected and has a dot from the seeded session. The next month's 1st has
        // neither.
        assertTrue(shown(todayCell, R.id.calendar_day_background));
        assertTrue(shown(todayCell, R.id.calendar_day_item_dot));
        View otherCell = cell(grid(activity, 1), 1);
        assertTrue(!shown(otherCell, R.id.calendar_day_background) && !shown(otherCell, R.id.calendar_day_item_dot));
        // No day has been tapped yet, so the sessions panel stays hidden.
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, panel(activity));

        tap(grid(activity, 0), day);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel(activity));
        ListView list = (ListView) activity.findViewById(R.id.calendar_sport_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("9:05  AM", ((TextView) list.getChildAt(0).findViewById(R.id.calendar_record_time)).getText().toString());
        // The detail line joins the row's completion, pause count and duration with the words
        // Complete and Pause.
        assertEquals("100% Complete,0 Pause,7 Min 5 Sec.",
                ((TextView) list.getChildAt(0).findViewById(R.id.calendar_record_mess)).getText().toString());

        // Deleting the day's only session removes the row and the dot, and hides the panel again.
        delete(activity, 0, true);
        assertEquals(0, sessionTimes("9:05  AM"));
        assertTrue(!shown(cell(grid(activity, 0), day), R.id.calendar_day_item_dot));
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, panel(activity));
    }

    @Test
    public void deletingOneOfADaysSessionsKeepsTheOtherAndTheDot() {
        addSession("8:00  AM");
        addSession("6:30  PM");
        CalendarMainActivity activity = start();
        tap(grid(activity, 0), day);

        // Cancelling on the second row deletes nothing.
        delete(activity, 1, false);
        assertEquals(1, sessionTimes("6:30  PM"));
        delete(activity, 0, true);
        assertEquals(0, sessionTimes("8:00  AM"));
        assertEquals(1, sessionTimes("6:30  PM"));
        ListView list = (ListView) activity.findViewById(R.id.calendar_sport_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("6:30  PM", ((TextView) list.getChildAt(0).findViewById(R.id.calendar_record_time)).getText().toString());
        // With one session left, the day keeps its dot and the panel stays collapsed.
        assertTrue(shown(cell(grid(activity, 0), day), R.id.calendar_day_item_dot));
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel(activity));
    }

    @Test
    public void getDateLaysOutAMonthStartingOnEachWeekday() {
        CalendarMainActivity activity = start();
        Set<Integer> firstDays = new HashSet<>();
        // The first ten months of 2024 start on all seven weekdays, which the final assertion
        // checks, so every count of leading blanks from 0 to 6 is tested.
        for (int m = 0; m < 10; m++) {
            Calendar c = Calendar.getInstance();
            c.set(2024, m, 1);
            int first = c.get(Calendar.DAY_OF_WEEK);
            int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            firstDays.add(first);
            int[] grid = activity.getDate(Calendar.getInstance(), 2024, m);
            // The length is the blank count plus the number of days. Example: February 2024 starts
            // on Thursday (5), so it has 4 blanks and then 1..29, 33 cells. September starts on
            // Sunday (1), so it has 30 cells and no blanks.
            assertEquals("month " + m, days + first - 1, grid.length);
            for (int i = 0; i < grid.length; i++) {
                // Blank cells hold 0. After them, cell i holds day i - first + 2, so the first day
                // cell, i = first - 1, holds 1.
                assertEquals("month " + m + " cell " + i, i < first - 1 ? 0 : i - first + 2, grid[i]);
            }
        }
        assertEquals(7, firstDays.size());
    }

    @Test
    public void setNotifyKeepsOneSelectedDayAcrossTheTwoMonths() {
        CalendarMainActivity activity = start();
        // Picks a day other than today, so the first tap changes the selection.
        int a = day == 1 ? 2 : 1;
        GridView first = grid(activity, 0);
        GridView second = grid(activity, 1);

        tap(first, a);
        assertTrue(shown(cell(first, a), R.id.calendar_day_background));
        // A tap in the other month clears the first month's selection: only one day is selected
        // across both grids.
        tap(second, 1);
        assertTrue(!shown(cell(first, a), R.id.calendar_day_background));
        tap(second, 2);
        assertTrue(shown(cell(second, 2), R.id.calendar_day_background));
        assertTrue(!shown(cell(second, 1), R.id.calendar_day_background));
        tap(first, a);
        assertTrue(!shown(cell(second, 2), R.id.calendar_day_background));
        // Tapping the day that is already selected keeps it selected and does not toggle it off.
        tap(first, a);
        assertTrue(shown(cell(first, a), R.id.calendar_day_background));
    }

    @Test
    public void aRecycledCellShowsItsOwnDayAndDotOnly() {
        CalendarMainActivity activity = start();
        GridView grid = grid(activity, 0);
        // A separate adapter lets getView be called directly with a chosen convertView.
        CalendarGridAdapter adapter = new CalendarGridAdapter(activity);
        // January 2024 starts on a Monday: cell 0 is empty, and the 1st has a session.
        adapter.setData(activity.getDate(Calendar.getInstance(), 2024, 0), 0, 2024, new int[]{1});
        // The blank cell 0 is passed back as the convertView for cell 1, which is day 1 and must
        // show its number and its dot.
        View cell = adapter.getView(1, adapter.getView(0, null, grid), grid);
        assertTrue(shown(cell, R.id.calendar_day_item) && shown(cell, R.id.calendar_day_item_dot));
        // Reusing day 1's view for day 2 must clear the dot it carried.
        cell = adapter.getView(2, cell, grid);
        assertTrue(shown(cell, R.id.calendar_day_item) && !shown(cell, R.id.calendar_day_item_dot));
    }
}
