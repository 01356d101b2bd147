/*
 * Robolectric tests for weight tracking: entering a weight on the calendar screen's weight tab and
 * on the standalone entry screen, the range check for each unit, and the chart drawn from the
 * stored rows. Tests drive the UI with clicks, text changes and editor actions. They then check
 * results in three places: the Weight table read through WeightDataBaseHelper, the last-weight
 * shared preference, and the texts and circles a ShadowCanvas recorded when the chart was drawn.
 * The unit is a shared preference that must be set before a screen reads it. The default time zone
 * may be changed by a test and is put back after each one.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.R;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.calendar.CalendarMainActivity;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay.ContastPool;

/**
 * LEGACY graphics keep the shadow canvas that records each drawn text and circle, which drawn()
 * and drawnTexts() read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class WeightTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Captured when JUnit creates this instance, which it does once per test, so restoreZone puts
     * back the zone that was in force before the current test.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Set by startCalendar or directly by a test; click() and shown() look views up in it, so it
     * must be set before they are called.
     */
    private Activity activity;

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Advances the paused main looper by 500 ms in five 100 ms steps, so delayed posts, and
     * anything they post in turn, run before the assertions.
     */
    private void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * commit() writes synchronously, so the next screen that opens reads the new unit; in these
     * tests 1 shows lbs and 2 shows kg.
     */
    private void setUnit(int unit) {
        app.getSharedPreferences(ContastPool.WEIGHT_UNIT, Context.MODE_PRIVATE).edit()
                .putInt(ContastPool.WEIGHT_UNIT_DATA, unit).commit();
    }

    /**
     * Returns 0 when no weight was ever saved.
     */
    private int lastWeight() {
        return app.getSharedPreferences(ContastPool.WEIGHT_LAST, Context.MODE_PRIVATE).getInt(ContastPool.WEIGHT_LAST_DATA, 0);
    }

    /** The Weight rows as "year-month-day=weight", month zero-based as stored. */
    private List<String> rows() {
        // A fresh helper is opened on each call, and both the cursor and the database are closed
        // before returning.
        WeightDataBaseHelper db = new WeightDataBaseHelper(app);
        Cursor c = db.getReadableDatabase().query("Weight", new String[]{WeightData.YEAR, WeightData.MONTH, WeightData.DAY, WeightData.WEIGHT},
                null, null, null, null, null);
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            rows.add(c.getInt(0) + "-" + c.getInt(1) + "-" + c.getInt(2) + "=" + c.getInt(3));
        }
        c.close();
        db.close();
        return rows;
    }

    /**
     * Builds the same key as rows() for the current day; the month comes from Calendar.MONTH, so
     * January is 0, matching the stored rows.
     */
    private String today(int weight) {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.DAY_OF_MONTH) + "=" + weight;
    }

    /**
     * Clears the table first, so this single row, daysAgo days before now, is the only and
     * therefore the oldest record.
     */
    private void saveRecord(int daysAgo, int weight) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        ContentValues v = new ContentValues();
        v.put(WeightData.YEAR, c.get(Calendar.YEAR));
        v.put(WeightData.MONTH, c.get(Calendar.MONTH));
        v.put(WeightData.DAY, c.get(Calendar.DAY_OF_MONTH));
        v.put(WeightData.WEIGHT, weight);
        WeightDataBaseHelper db = new WeightDataBaseHelper(app);
        db.getWritableDatabase().delete("Weight", null, null);
        db.getWritableDatabase().insert("Weight", null, v);
        db.close();
    }

    /**
     * Takes the calendar screen through create, start, resume and visible, then idles so startup
     * work posted to the looper finishes.
     */
    private CalendarMainActivity startCalendar() {
        CalendarMainActivity calendar = Robolectric.buildActivity(CalendarMainActivity.class).setup().get();
        activity = calendar;
        idle();
        return calendar;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Draws into a fixed 720 by 600 bitmap; this does not change the view's own size, so a test
     * that checks positions lays the view out first.
     */
    private static ShadowCanvas drawn(View chart) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 600, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        return shadowOf(canvas);
    }

    private static List<String> drawnTexts(View chart) {
        ShadowCanvas shadow = drawn(chart);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    private List<String> chartTexts() {
        // The chart must be the first child of the weight_shows container for this lookup to find
        // it.
        return drawnTexts(((ViewGroup) activity.findViewById(R.id.weight_shows)).getChildAt(0));
    }

    @Test
    public void weightTabEntrySavesOneRowPerDayAndTheLastWeightAndRedraws() {
        startCalendar();
        click(R.id.tv_weight_activity_profile);
        assertTrue(shown(R.id.fm_weight_activity_profile) && !shown(R.id.sliding_layout));
        // Before any entry there is no 150 label, so the later check shows that the save redrew
        // the chart.
        assertTrue(!chartTexts().contains("150"));

        click(R.id.weight_enter_weight);
        assertTrue(shown(R.id.ll_enterWeightt_activity_profile) && !shown(R.id.fm_weight_activity_profile));
        assertEquals("lbs", ((TextView) activity.findViewById(R.id.tv_enter_weight_unit)).getText().toString());
        EditText edit = (EditText) activity.findViewById(R.id.et_enter_weight_edit);
        // Typed one character at a time: after "15" the hint shows and save stays hidden; only the
        // third digit enables save.
        edit.append("1");
        edit.append("5");
        assertTrue(shown(R.id.hint_text_id) && !shown(R.id.tv_save_popup_weight));
        edit.append("0");
        assertTrue(!shown(R.id.hint_text_id) && shown(R.id.tv_save_popup_weight));
        click(R.id.tv_save_popup_weight);
        assertEquals(Arrays.asList(today(150)), rows());
        assertEquals(150, lastWeight());
        assertTrue(!shown(R.id.ll_enterWeightt_activity_profile) && shown(R.id.fm_weight_activity_profile));
        assertTrue(chartTexts().contains("150"));

        click(R.id.weight_enter_weight);
        // Reopening the entry panel pre-fills the last saved weight.
        assertEquals("150", edit.getText().toString());
        edit.setText("152");
        // DONE on the keyboard saves like the button, and the table still holds one row, so a
        // second entry on the same day replaces today's row.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals(Arrays.asList(today(152)), rows());
        assertEquals(152, lastWeight());
        assertTrue(!shown(R.id.ll_enterWeightt_activity_profile) && shown(R.id.fm_weight_activity_profile));
        assertTrue(chartTexts().contains("152"));
    }

    @Test
    public void weightEntryChecksTheRangeOfEachUnitAndStoresPounds() {
        // Unit 2 shows kg; it is set before the activity starts so the first entry panel reads it.
        setUnit(2);
        startCalendar();
        click(R.id.tv_weight_activity_profile);
        click(R.id.weight_enter_weight);
        assertEquals("kg", ((TextView) activity.findViewById(R.id.tv_enter_weight_unit)).getText().toString());
        EditText edit = (EditText) activity.findViewById(R.id.et_enter_weight_edit);
        edit.setText("1"); // the first change is not checked
        // Each pair is a value and whether it must be accepted: kg accepts 10 through 300,
        // including a decimal, and lbs accepts 23 through 661.
        String[][] kg = {{"9", "no"}, {"10", "ok"}, {"300", "ok"}, {"301", "no"}, {"60.5", "ok"}, {"60", "ok"}};
        String[][] lbs = {{"22", "no"}, {"23", "ok"}, {"661", "ok"}, {"662", "no"}};
        for (String[][] unit : new String[][][]{kg, lbs}) {
            if (unit == lbs) {
                // The unit is read again when the entry panel reopens, so switching mid-test
                // changes the label to lbs.
                setUnit(1);
                click(R.id.weight_enter_weight);
                assertEquals("lbs", ((TextView) activity.findViewById(R.id.tv_enter_weight_unit)).getText().toString());
            }
            for (String[] entry : unit) {
                edit.setText(entry[0]);
                boolean ok = entry[1].equals("ok");
                assertEquals(entry[0], ok, shown(R.id.tv_save_popup_weight));
                assertEquals(entry[0], !ok, shown(R.id.hint_text_id));
            }
            if (unit == kg) {
                // The last accepted kg value, 60, is saved, and both the row and the preference
                // hold 133, the weight in pounds.
                click(R.id.tv_save_popup_weight);
                assertEquals(Arrays.asList(today(133)), rows());
                assertEquals(133, lastWeight());
            } else {
                // the keyboard's DONE after an entry out of range keeps nothing
                edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
                assertEquals(Arrays.asList(today(133)), rows());
            }
        }
    }

    @Test
    public void chartRangeFollowsTheAgeOfTheOldestRecord() {
        // Pins the zone so the day arithmetic does not depend on the host's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Each case is the age in days of the only record and the range button that must be
        // selected: 31 days still fits one month, 32 needs two, 61 three and 91 six.
        int[][] cases = {{31, R.id.weight_one_month}, {32, R.id.weight_two_month}, {61, R.id.weight_three_month}, {91, R.id.weight_six_month}};
        int[] buttons = {R.id.weight_one_month, R.id.weight_two_month, R.id.weight_three_month, R.id.weight_six_month};
        // A button counts as selected when its text has this color; every other range button must
        // have a different color.
        int selected = app.getResources().getColor(R.color.home_bt_font_color);
        for (int[] c : cases) {
            saveRecord(c[0], 150);
            // A new activity is built for each case because the range is chosen when the screen
            // loads the rows.
            startCalendar();
            for (int button : buttons) {
                assertEquals(c[0] + " days", button == c[1], ((TextView) activity.findViewById(button)).getCurrentTextColor() == selected);
            }
        }
    }

    @Test
    public void chartConvertsPoundsToKgButKeepsEmptyDays() {
        // Seven y-axis labels and 31 x labels in pounds; dates holds one value per day, with -1
        // for a day without a record.
        String[] y = {"147", "148", "149", "150", "151", "152", "153"};
        String[] x = new String[31];
        Arrays.fill(x, "01-01");
        String[] dates = {"150", "-1", "154"};
        WeightChart chart = new WeightChart(app);
        // With the default lbs unit, setData leaves the arrays unchanged and the chart draws the
        // LBS label.
        chart.setData(y, x, dates);
        assertEquals("147", y[0]);
        assertEquals("154", dates[2]);
        assertTrue(drawnTexts(chart).contains("LBS"));

        setUnit(2);
        // With kg, setData rewrites y and dates in place: 147 lbs becomes 67, 154 becomes 70, and
        // -1 is kept as the empty-day marker.
        chart.setData(y, x, dates);
        assertEquals(Arrays.asList("67", "67", "68", "68", "68", "69", "69"), Arrays.asList(y));
        assertEquals(Arrays.asList("68", "-1", "70"), Arrays.asList(dates));
        List<String> texts = drawnTexts(chart);
        assertTrue(texts.contains("KG") && texts.contains("69"));
    }

    @Test
    public void chartDrawsAThirtyDayMonthAndPlotsNoEmptyOrUnreadableSlot() {
        setUnit(2);
        // Thirty x labels, one fewer than in the other chart test.
        String[] x = new String[30];
        Arrays.fill(x, "01-01");
        WeightChart chart = new WeightChart(app);
        // Fewer values than days, among them -1, null and a value that is not a number; none may
        // show up as text or as a point off the chart.
        chart.setData(new String[]{"147", "148", "149", "150", "151", "152", "153"}, x,
                new String[]{"-1", "150.5", null, "false", "152", "-1"});
        // Gives the view its size, so points are placed within a 600-pixel height that matches the
        // drawing bitmap.
        chart.layout(0, 0, 720, 600);
        assertTrue(!drawnTexts(chart).contains("-1"));
        ShadowCanvas canvas = drawn(chart);
        // Each drawn point must lie strictly inside the bitmap's height.
        for (int i = 0; i < canvas.getCirclePaintHistoryCount(); i++) {
            float y = canvas.getDrawnCircle(i).centerY;
            assertTrue(y + " off the chart", y > 0 && y < 600);
        }
    }

    @Test
    public void enterWeightScreenSavesTodaysRowThenOpensTheCalendar() {
        // Makes starting an activity fail unless the manifest declares it, so the check on the
        // started calendar also covers the manifest.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The first pass saves with the button and the second with the keyboard's GO action; each
        // pass builds a new screen.
        for (boolean keyboard : new boolean[]{false, true}) {
            activity = Robolectric.buildActivity(EnterWeightActivity.class).setup().get();
            EditText edit = (EditText) activity.findViewById(R.id.enter_weight_edit);
            assertTrue(!shown(R.id.enter_weight_save));
            edit.setText(keyboard ? "155" : "150");
            assertTrue(shown(R.id.enter_weight_save));
            if (keyboard) {
                edit.onEditorAction(EditorInfo.IME_ACTION_GO);
            } else {
                activity.findViewById(R.id.enter_weight_save).performClick();
            }
            // The second pass leaves a single row holding 155, so this screen also replaces
            // today's row.
            assertEquals(Arrays.asList(today(keyboard ? 155 : 150)), rows());
            // After saving, the screen starts the calendar and finishes itself.
            assertEquals(CalendarMainActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }

        // the keyboard's DONE keeps a two-digit value from being saved, and a decimal is kept whole
        activity = Robolectric.buildActivity(EnterWeightActivity.class).setup().get();
        EditText edit = (EditText) activity.findViewById(R.id.enter_weight_edit);
        // The field holds 160 before it changes to 16, the value that DONE then acts on.
        edit.setText("160");
        edit.setText("16");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(!activity.isFinishing());
        edit.setText("160.5");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(Arrays.asList(today(160)), rows());
    }
}
