/*
 * Drives the launcher activity under Robolectric and checks what a user sees and what follows from
 * it: the three workout cards' titles and durations, the repository finishing its load, one
 * pending MyJobService job, and the removal of a posted notification when the launch intent has
 * the "CALENCE" extra. The other tests cover the back key (a second press within two seconds
 * starts the home screen), the store link on the more row, and how a resume sets the rate-later
 * flag from the stored rate preferences. Every test starts its activity through launch, so each
 * one begins with a created, started and resumed activity.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.R;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data.DataRepository;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data.DataRepositoryTest;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.setting.MyJobService;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.setting.NotificationService;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.setting.SettingMainActivity;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay.ContastPool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Static fields outlive a single test, so the two fields the launch test sets are cleared here
     * and the next test starts without a reminder intent or manager.
     */
    @After
    public void tearDown() {
        SettingMainActivity.intentNotification = null;
        NotificationService.messageNotificatioManager = null;
    }

    /**
     * Adds ACTION_MAIN and CATEGORY_LAUNCHER to the caller's intent, so each test sees a launcher
     * start, and setup runs the lifecycle up to resumed and visible before the controller is
     * returned.
     */
    private static ActivityController<MainActivity> launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class,
                intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    @Test
    public void launchShowsWorkoutsLoadsDataSchedulesReminderAndClearsTappedNotification() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the reminder below API 21 is on and has posted notification 100
        SettingMainActivity.intentNotification = new Intent(app, NotificationService.class);
        NotificationService.messageNotificatioManager = nm;
        nm.notify(100, new Notification());
        // Resets the shared repository through its test helper before launching, so the load
        // awaited below is the one this launch starts.
        DataRepositoryTest.reset();

        // Only this test passes the "CALENCE" extra, and it is paired with the check below that
        // notification 100 is gone after the launch.
        MainActivity activity = launch(new Intent().putExtra("CALENCE", true)).get();

        assertEquals("7 MINUTE", text(activity, R.id.tv_7min_activity_main));
        assertEquals("BOOTY SHAPER", text(activity, R.id.tv_shaper_activity_main));
        assertEquals("BUTT BLASTER", text(activity, R.id.tv_blaster_activity_main));
        assertEquals("7 MIN | 60 KCAL", text(activity, R.id.tv_kcal1_activity_main));
        assertEquals("10 MIN | 90 KCAL", text(activity, R.id.tv_kcal2_activity_main));
        assertEquals("12 MIN | 110 KCAL", text(activity, R.id.tv_kcal3_activity_main));
        // The data loads asynchronously, so the test polls until the loaded condition holds before
        // it asserts that the seven-minute data is non-empty.
        DataRepositoryTest.await(DataRepositoryTest::loaded);
        assertFalse(DataRepository.getInstance().getFireBaseJsonDataForSevenMin().isEmpty());
        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        // Exactly one pending job, and it targets MyJobService, so the launch schedules the
        // reminder job once and not once per call path.
        assertEquals(1, jobs.size());
        assertEquals(MyJobService.class.getName(), jobs.get(0).getService().getClassName());
        // A null result means the shadow manager no longer holds id 100, so the launch cancelled
        // the notification that was posted above.
        assertNull(shadowOf(nm).getNotification(100));
    }

    @Test
    public void backTwiceWithinTwoSecondsGoesHomeElseToastsAgain() throws InterruptedException {
        MainActivity activity = launch(new Intent()).get();
        // The first press only toasts the exit hint and starts nothing.
        pressBack(activity);
        assertEquals(app().getString(R.string.exit_info), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // 2100 ms is past the two-second window, so this press counts as a new first press and
        // toasts again rather than leaving.
        Thread.sleep(2100); // the app reads the wall clock
        // Clearing the toast record makes the next assertion read the toast from the second press,
        // not the one left from the first.
        ShadowToast.reset();
        pressBack(activity);
        assertEquals(app().getString(R.string.exit_info), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // This press comes right after the previous one, inside the window, so the activity starts
        // an ACTION_MAIN intent with CATEGORY_HOME.
        pressBack(activity);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void moreOpensTheStorePage() {
        MainActivity activity = launch(new Intent()).get();
        activity.findViewById(R.id.rl_more_activity_main).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent is a market details URI built from the app's own package name.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }

    @Test
    public void resumeMarksRateLaterOnlyForLaterChoiceOnAnotherDay() {
        ActivityController<MainActivity> controller = launch(new Intent());
        SharedPreferences sp = app().getSharedPreferences(ContastPool.LATER, Context.MODE_PRIVATE);
        // add on DAY_OF_MONTH rolls the month back at a month start, so the month and day stored
        // from this calendar always form the real previous day.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Calendar today = Calendar.getInstance();

        // Three cases: type 2 stored with today's date leaves the flag false, type 1 with
        // yesterday leaves it false, and type 2 with yesterday sets it, so the flag needs both
        // type 2 and a stored day other than today.
        assertFalse(rateLaterAfterResume(controller, sp, 2, today));
        assertFalse(rateLaterAfterResume(controller, sp, 1, yesterday));
        assertTrue(rateLaterAfterResume(controller, sp, 2, yesterday));
    }

    private static boolean rateLaterAfterResume(ActivityController<MainActivity> controller, SharedPreferences sp,
                                                int rateType, Calendar day) {
        // Clearing first removes the RATE_LATER written by an earlier case, so a stale true can't
        // make a later case pass, and commit writes synchronously before the resume reads the
        // file.
        sp.edit().clear().putInt(ContastPool.RATE_TYPE, rateType).putInt(ContastPool.RATE_MONTH, day.get(Calendar.MONTH))
                .putInt(ContastPool.RATE_DAY, day.get(Calendar.DAY_OF_MONTH)).commit();
        // Pausing and resuming the same activity runs onResume again, which is where the stored
        // rate values are checked.
        controller.pause().resume();
        return sp.getBoolean(ContastPool.RATE_LATER, false);
    }

    private static void pressBack(MainActivity activity) {
        // A full down and up pair is sent as a hardware key would send it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Idling the main looper runs the work posted by the key handling, so the toast and any
        // started activity exist before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static String text(MainActivity activity, int id) {
        TextView view = activity.findViewById(id);
        // Asserting the view exists makes a wrong id fail as an assertion instead of a
        // NullPointerException on getText.
        assertNotNull(view);
        return view.getText().toString();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
