/*
 * Drives the workout player through whole sessions without its real Timer. The setup runs RxJava
 * io work inline and queues main-thread Rx work in mainThreadTasks; start runs that queue once,
 * cancels the activity's timer and waits for its sounds, and seconds then calls excuteTimeTask 50
 * times per simulated second and advances the main looper by one second. Tests check the countdown
 * text, ring fraction, step colours and sounds, the sportRecord row written on finish, the rate-us
 * and another-workout popups chosen from stored preferences, and the exit, back and details
 * buttons. Private fields are read by name through reflection, so renaming those fields breaks
 * these tests.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.R;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.workouts.PlayViedioActivity;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.workouts.PlayViedioActivityTest;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.workouts.WorkoutActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayingActivityTest {

    private Context app;
    /**
     * A copy-on-write list lets tasks be added while start iterates over it, without a
     * ConcurrentModificationException.
     */
    private final List<Runnable> mainThreadTasks = new CopyOnWriteArrayList<>();

    @Before
    public void load() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The workout data is loaded first, so the player finds the 7 MINUTE exercises when it
        // starts.
        WorkoutActivityTest.loadData();
        // The trampoline scheduler runs io work on the calling thread at once, so database writes
        // and loads finish inline.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Main-thread Rx work is only added to the list and runs when start runs the list.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.from(mainThreadTasks::add));
    }

    @After
    public void resetRx() {
        // The scheduler hooks are static, so they are reset to keep them from reaching other test
        // classes.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, not its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Starts 7 MINUTE (9 steps, 4 REST); its Timer is started with the ticks off and stopped: tests drive excuteTimeTask. */
    private PlayingActivity start() throws Exception {
        PlayingActivity a = Robolectric.buildActivity(PlayingActivity.class,
                new Intent(app, PlayingActivity.class).putExtra("exerciseData", 1)).setup().get();
        // The queued main-thread tasks run while the player is paused, so any ticks they trigger
        // change nothing.
        PlayingActivity.isPause = true;
        for (Runnable task : mainThreadTasks) {
            task.run();
        }
        mainThreadTasks.clear();
        ((Timer) field(a, "timer")).cancel();
        PlayingActivity.isPause = false;
        // The sound map fills on another thread; the loop polls every 10 ms for at most 500 tries,
        // about five seconds, for a key it needs.
        for (int i = 0; i < 500; i++) {
            SparseIntArray sounds = (SparseIntArray) field(a, "soundMap");
            if (sounds != null && sounds.indexOfKey(135) >= 0) {
                return a;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("sounds not loaded");
    }

    /** Lets seconds pass as the Timer would: its task runs every 20 ms unless paused. */
    private static void seconds(PlayingActivity a, int n) {
        for (int s = 0; s < n; s++) {
            // 50 calls are one second at the timer's 20 ms period; idling the looper for one
            // second then runs the UI work and delayed posts that fall within that second.
            for (int i = 0; i < 50; i++) {
                if (!PlayingActivity.isPause) {
                    a.excuteTimeTask();
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** The filled part of the countdown ring, brought up to the clock. */
    private static float ring(PlayingActivity a) throws Exception {
        CircleRecordSurfaceView ring = a.findViewById(R.id.roundProgressBar2);
        // getIsCom is called for its effect of updating the ring's fraction field before it is
        // read.
        ring.getIsCom();
        return (float) field(ring, "fraction");
    }

    private static void click(PlayingActivity a, int id, int times) {
        for (int i = 0; i < times; i++) {
            a.findViewById(id).performClick();
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int stepColor(PlayingActivity a, int step) {
        // The step's marker is the child at that index, and its background is cast to
        // ColorDrawable, so a non-solid background fails the cast.
        return ((ColorDrawable) ((ViewGroup) a.findViewById(R.id.red_line_collection_id)).getChildAt(step).getBackground()).getColor();
    }

    private static boolean played(PlayingActivity a, int rawId) throws Exception {
        // Reaches the SoundPool inside the sound helper and asks the Robolectric shadow whether
        // the raw resource was played.
        return shadowOf((SoundPool) field(field(a, "mSoundHelperController"), "mSoundPool")).wasResourcePlayed(rawId);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Skips to the last exercise and plays it to the end (40 s). */
    private static void finishFromLast(PlayingActivity a) {
        // From the first of the 9 steps, 8 next presses reach the last one.
        click(a, R.id.ib_next_activity_playing, 8);
        seconds(a, 40);
    }

    /** Waits for the sportRecord row the player writes on its own thread, and removes it. */
    private ContentValues record() throws InterruptedException {
        SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
        for (int i = 0; i < 500; i++) {
            try (Cursor c = db.rawQuery("SELECT * FROM sportRecord", null)) {
                if (c.moveToFirst()) {
                    ContentValues row = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(c, row);
                    // The row is deleted once read, so a later call in the same test sees only the
                    // next session's row.
                    db.delete("sportRecord", null, null);
                    return row;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no sportRecord row");
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void playerCountsDownPausesResumesAndStepsThroughTheExercises() throws Exception {
        PlayingActivity a = start();
        View root = a.getWindow().getDecorView();
        int done = a.getResources().getColor(R.color.workouts_color);
        assertEquals("JUMPING JACKS", text(root, R.id.tv_currentAction_activity_playing));
        assertEquals("Get Ready", text(root, R.id.tv_state_activity_playing));
        // A new session opens on the first exercise with a 10 s get-ready countdown.
        assertEquals("10", text(root, R.id.tv_progresstime_activity_playing));

        seconds(a, 1);
        assertEquals("9", text(root, R.id.tv_progresstime_activity_playing));
        click(a, R.id.tv_progresstime_activity_playing, 1);
        // Tapping the countdown hides it; the pause button makes it visible again, and the ring
        // still moves from 0.1 to 0.2 in the second that follows, checked with a 0.01 tolerance
        // because it is a float.
        assertEquals(View.GONE, a.findViewById(R.id.tv_progresstime_activity_playing).getVisibility());
        seconds(a, 3);
        assertEquals("00:01", text(root, R.id.tv_time_activity_playing));
        assertEquals(0.1f, ring(a), 0.01f);
        click(a, R.id.ib_pause_activity_playing, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_progresstime_activity_playing).getVisibility());
        seconds(a, 1);
        assertEquals(0.2f, ring(a), 0.01f);

        seconds(a, 8);
        // Eight seconds later the countdown reads 30 and the state line names the rest that
        // follows.
        assertEquals("30", text(root, R.id.tv_progresstime_activity_playing));
        assertEquals("Next Up:  Rest", text(root, R.id.tv_state_activity_playing));
        assertTrue(played(a, R.raw.sys_countdown3) && played(a, R.raw.jumping_jacks) && played(a, R.raw.sys_begin));

        seconds(a, 30);
        assertEquals("REST", text(root, R.id.tv_currentAction_activity_playing));
        assertEquals("Next Up:  Squats", text(root, R.id.tv_state_activity_playing));
        // After 30 more seconds the rest is current and the rest's marker, step 1, has the done
        // colour.
        assertEquals(done, stepColor(a, 1));
        assertTrue(played(a, R.raw.sys_halfwaythere));

        click(a, R.id.ib_next_activity_playing, 1);
        assertEquals("SQUATS", text(root, R.id.tv_currentAction_activity_playing));
        // Next moves to squats and colours step 2; last returns to the rest and puts step 2 back
        // to gray.
        assertEquals(done, stepColor(a, 2));
        ImageView still = a.findViewById(R.id.iv_showlastgif_activity_playing);
        // The still image is either hidden or has an image set.
        assertTrue(still.getVisibility() != View.VISIBLE || still.getDrawable() != null);
        click(a, R.id.ib_last_activity_playing, 1);
        assertEquals("REST", text(root, R.id.tv_currentAction_activity_playing));
        assertEquals(a.getResources().getColor(R.color.gray), stepColor(a, 2));
    }

    @Test
    public void finishingSavesTheSessionAndAsksToRateAndLaterIsKept() throws Exception {
        PlayingActivity a = start();
        // 240 seconds play the whole session with no skips, giving 4 Min 0 Sec, 100%, no pauses
        // and a code of 1 for each of the 9 steps.
        seconds(a, 240);
        ContentValues row = record();
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), (int) row.getAsInteger(SportBean.SPORT_DATE_DAY));
        assertEquals("4 Min 0 Sec.", row.getAsString(SportBean.SPORT_TIME));
        assertEquals("100%", row.getAsString(SportBean.SPORT_COMPLETE));
        assertEquals("0", row.getAsString(SportBean.SPORT_PAUSE));
        assertEquals("1 1 1 1 1 1 1 1 1 ", row.getAsString(SportBean.SPORT_ACTION));

        assertTrue(popup().isShowing());
        // Finishing shows the feedback popup and stores that rate-us was shown.
        assertTrue(prefs(ContastPool.RATE).getBoolean(ContastPool.RATE_DATA, false));
        popup().getContentView().findViewById(R.id.rl_later_popup_feedback).performClick();
        assertTrue(a.isFinishing());
        // Later finishes the player and stores rate type 2, the value MainActivityTest's resume
        // check looks for.
        assertEquals(2, prefs(ContastPool.LATER).getInt(ContastPool.RATE_TYPE, 0));
    }

    @Test
    public void savedRecordHasTwelveHourTimeMinutesSecondsCappedPercentAndActionCodes() throws Exception {
        // Skipping to the last exercise: 1 of 9 counted, started at 15:07.
        PlayingActivity skipped = start();
        setStart(skipped, 15, 7);
        finishFromLast(skipped);
        ContentValues row = record();
        // A start at 15:07 is saved in 12-hour form, with two spaces before the AM or PM marker.
        assertEquals("3:07  PM", row.getAsString(SportBean.SPORT_DATE_TIME));
        assertEquals("0 Min 40 Sec.", row.getAsString(SportBean.SPORT_TIME));
        // One of 9 steps counted gives 11%.
        assertEquals("11%", row.getAsString(SportBean.SPORT_COMPLETE));
        assertEquals("1 0 0 0 0 0 0 0 0 ", row.getAsString(SportBean.SPORT_ACTION));

        // The REST after the first exercise ten times, one pause, then the last: 11 counted of 9.
        PlayingActivity repeated = start();
        setStart(repeated, 9, 5);
        // Each round goes forward to the rest, plays 9 s there and goes back, so the rest adds 10
        // × 9 = 90 s, and the 40 s last exercise brings the total to 130 s, saved as 2 Min 10 Sec.
        for (int i = 0; i < 10; i++) {
            click(repeated, R.id.ib_next_activity_playing, 1);
            seconds(repeated, 9);
            click(repeated, R.id.ib_last_activity_playing, 1);
        }
        // Hiding the countdown and then pressing pause counts as exactly one pause in the saved
        // row.
        click(repeated, R.id.tv_progresstime_activity_playing, 1);
        click(repeated, R.id.ib_pause_activity_playing, 1);
        finishFromLast(repeated);
        row = record();
        assertEquals("9:05  AM", row.getAsString(SportBean.SPORT_DATE_TIME));
        assertEquals("2 Min 10 Sec.", row.getAsString(SportBean.SPORT_TIME));
        // Eleven counted steps out of 9 is more than all of them, and the saved figure is capped
        // at 100%.
        assertEquals("100%", row.getAsString(SportBean.SPORT_COMPLETE));
        assertEquals("1", row.getAsString(SportBean.SPORT_PAUSE));
        assertEquals("1 0 0 0 0 0 0 1 0 ", row.getAsString(SportBean.SPORT_ACTION));
    }

    /** Sets the clock time the player took as the session's start. */
    private static void setStart(PlayingActivity a, int hour, int minute) throws Exception {
        // The fields are looked up on PlayingActivity.class by their own names, and they are set
        // after start, so the saved row uses these values rather than the real clock.
        Field h = PlayingActivity.class.getDeclaredField("hour");
        Field m = PlayingActivity.class.getDeclaredField("mintune");
        h.setAccessible(true);
        m.setAccessible(true);
        h.setInt(a, hour);
        m.setInt(a, minute);
    }

    /**
     * The player that showed the latest popup, kept so choose and the later checks act on the same
     * activity.
     */
    private PlayingActivity lastPlayer;

    /** Stores the rate-us state and the version last run, finishes a workout; true when rate-us shows. */
    private boolean rateUsAfter(boolean rateShown, boolean later, String minorVersion) throws Exception {
        prefs(ContastPool.RATE).edit().putBoolean(ContastPool.RATE_DATA, rateShown).commit();
        prefs(ContastPool.LATER).edit().putBoolean(ContastPool.RATE_LATER, later).commit();
        // The major version is always stored as "2", and each call varies only the minor version.
        prefs(ContastPool.VERSION).edit().putString(ContastPool.FIRST_VERSION, "2")
                .putString(ContastPool.SECOND_VERSION, minorVersion).commit();
        lastPlayer = start();
        finishFromLast(lastPlayer);
        assertTrue(popup().isShowing());
        // True when the popup has the rate-now button, which only the rate-us popup has; otherwise
        // another popup is showing.
        return popup().getContentView().findViewById(R.id.rl_rateUsNow_popup_feedback) != null;
    }

    private void choose(int id) {
        popup().getContentView().findViewById(id).performClick();
        assertTrue(lastPlayer.isFinishing());
    }

    @Test
    public void rateUsShowsUntilAnsweredThenAnotherCycleStartsOver() throws Exception {
        // Rate-us shows when it was never shown, when it was shown without later on minor version
        // 3, and when later was chosen on minor version 4.
        assertTrue(rateUsAfter(false, false, "4"));
        assertTrue(rateUsAfter(true, false, "3"));
        assertTrue(rateUsAfter(true, true, "4"));
        choose(R.id.rl_thanks_popup_feedback);
        // Thanks stores its flag, and the next finish no longer offers rate-us.
        assertTrue(prefs(ContastPool.TOUCH_THANKS).getBoolean(ContastPool.TOUCH_THANKS, false));
        assertFalse(rateUsAfter(true, true, "4"));

        // Clearing the thanks flag brings rate-us back.
        prefs(ContastPool.TOUCH_THANKS).edit().clear().commit();
        assertTrue(rateUsAfter(true, true, "4"));
        choose(R.id.rl_rateUsNow_popup_feedback);
        assertTrue(prefs(ContastPool.TOUCH_RATE_US).getBoolean(ContastPool.TOUCH_RATE_US, false));
        // Rate-now stores its flag, opens a view intent and also stops later offers.
        assertEquals(Intent.ACTION_VIEW, shadowOf(lastPlayer).getNextStartedActivity().getAction());
        assertFalse(rateUsAfter(true, true, "4"));

        View another = popup().getContentView();
        // Without rate-us the finish shows the another-workout popup, and its ready button
        // restarts the same player from the first exercise instead of finishing it.
        assertEquals(app.getString(R.string.content_popup_another), text(another, R.id.tv_content_popup_workout));
        another.findViewById(R.id.rl_ready_popup_workout).performClick();
        assertFalse(popup().isShowing() || lastPlayer.isFinishing());
        assertEquals("JUMPING JACKS", text(lastPlayer.getWindow().getDecorView(), R.id.tv_currentAction_activity_playing));
        seconds(lastPlayer, 1);
        // The restarted get-ready countdown counts from 10, so one second later it reads 9.
        assertEquals("9", text(lastPlayer.getWindow().getDecorView(), R.id.tv_progresstime_activity_playing));
    }

    @Test
    public void exitOrBackAsksToStopNoStaysPausedYesLeaves() throws Exception {
        PlayingActivity a = start();
        seconds(a, 2);
        // Exit after two seconds opens the stop popup.
        click(a, R.id.ib_exit_activity_playing, 1);
        View stop = popup().getContentView();
        assertTrue(popup().isShowing());
        assertEquals(a.getString(R.string.stop), text(stop, R.id.tv_getReady_popup_workout));
        stop.findViewById(R.id.rl_needmore_popup_workout).performClick();
        assertFalse(popup().isShowing());
        seconds(a, 3);
        // Three seconds after no, the countdown still reads 8 and the ring 0.2, the values from
        // before exit, so no leaves the player paused with the pause button showing.
        assertEquals("8", text(a.getWindow().getDecorView(), R.id.tv_progresstime_activity_playing));
        assertEquals(0.2f, ring(a), 0.01f);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ib_pause_activity_playing).getVisibility());
        assertFalse(a.isFinishing());

        // Back opens the same stop popup, and its ready button finishes the activity.
        a.onBackPressed();
        assertTrue(popup().isShowing());
        stop.findViewById(R.id.rl_ready_popup_workout).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void detailsButtonPausesAndOpensTheExerciseDetails() throws Exception {
        PlayingActivity a = start();
        seconds(a, 1);
        click(a, R.id.ib_details_activity_playing, 1);
        // Opening details pauses the player first.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ib_pause_activity_playing).getVisibility());
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayViedioActivity.class.getName(), details.getComponent().getClassName());
        // The shared helper checks the details intent's exercise name, description, number and
        // video id.
        PlayViedioActivityTest.assertDetails(details, "JUMPING JACKS",
                "Stand with your feet together and arms at your sides.", 3, "Jq8xV2mTn4A");
    }
}
