/*
 * Tests the reminder job service and the older polling NotificationService against stored reminder
 * settings. store writes the reminder switch, a reminder time offset in minutes from the captured
 * now, the day the time was set, the changed flag, and optionally a record that a reminder was
 * shown this minute; check and runJob then ask the service whether to show, or run the whole job.
 * A run is expected to post the workout notification, record when it did so, and leave exactly one
 * pending MyJobService job, and a recorded show suppresses a second post in the same minute until
 * Settings saves a time again. Because the service reads the real clock, setUp waits until early
 * in a minute so that now and the service's reads agree.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data.DataRepositoryTest;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay.ContastPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private MyJobService service;
    private SharedPreferences time;
    private SharedPreferences turn;
    private NotificationManager nm;
    private JobScheduler js;
    /**
     * The moment every stored time is built from; it is taken only after the wait in setUp.
     */
    private Calendar now;

    @Before
    public void setUp() throws InterruptedException {
        service = Robolectric.buildService(MyJobService.class).create().get();
        time = service.getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE);
        turn = service.getSharedPreferences(ContastPool.REMINDER_TURN, Context.MODE_PRIVATE);
        nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        js = (JobScheduler) service.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // the service reads the wall clock: start early in a minute so the test stays within it
        while (Calendar.getInstance().get(Calendar.SECOND) >= 50) {
            Thread.sleep(200);
        }
        // With the seconds below 50 there are at least ten seconds left in this minute for the
        // service's clock reads to match now.
        now = Calendar.getInstance();
    }

    @Test
    public void jobPostsReminderOnceAtStoredTimeAndSchedulesNextRun() throws InterruptedException {
        // Switch on, reminder time equal to now, no set day, time marked as changed, nothing shown
        // yet: the case where a reminder is due.
        store(true, 0, 0, true, false);

        runJob();
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Hey, it's time to workout!", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNextRunScheduled();

        // The shown time is recorded asynchronously, so the test waits until the day is recorded
        // and the changed flag is cleared, otherwise the second run could still see a due
        // reminder.
        DataRepositoryTest.await(() -> time.contains(ContastPool.RECORD_TIME_DAY)
                && !time.getBoolean(ContastPool.STR_IS_CHANGE_TIME, true));
        // Removing notifications and jobs makes the checks below count only what the second run
        // does.
        nm.cancelAll();
        js.cancelAll();
        runJob();
        // This minute is already recorded, so the second run posts nothing yet still reschedules
        // itself.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertNextRunScheduled();

        // A time set anew in Settings later that day (the last reminder was another minute) shows.
        time.edit().putInt(ContastPool.RECORD_TIME_MINUTE, -1).commit();
        // The time is saved through the Settings activity, so the job sees whatever Settings
        // writes when a user picks a time.
        Robolectric.buildActivity(SettingMainActivity.class).setup().get()
                .saveTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        runJob();
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void reminderNeedsNotificationsSwitchTimeAndNoShowThisMinute() throws InterruptedException {
        int today = now.get(Calendar.DAY_OF_YEAR);
        // With notifications disabled, a reminder that would otherwise be due is refused.
        shadowOf(nm).setNotificationsEnabled(false);
        assertFalse(check(true, 0, 0, true, false));
        shadowOf(nm).setNotificationsEnabled(true);
        // The reminder switch is off.
        assertFalse(check(false, 0, 0, true, false));
        // The stored time is one minute earlier than now, so it isn't due in this minute.
        assertFalse(check(true, -1, 0, true, false));
        // on the day the time was set: only while the time counts as changed
        assertFalse(check(true, 0, today, false, false));
        assertTrue(check(true, 0, today, true, false));
        // A set day other than today shows even with the changed flag false; on day 1 the case
        // uses day 2 so the value never becomes 0, the day the other cases store.
        assertTrue(check(true, 0, today == 1 ? 2 : today - 1, false, false));
        // already shown in this minute today
        assertFalse(check(true, 0, 0, true, true));
    }

    /**
     * Stores the case and asks checkShowNotification directly; a true answer makes the service
     * record the shown time asynchronously, and waiting for that write keeps it from landing after
     * the next case has cleared the file.
     */
    private boolean check(boolean on, int minutesOff, int day, boolean changed, boolean shownNow)
            throws InterruptedException {
        store(on, minutesOff, day, changed, shownNow);
        boolean show = service.checkShowNotification();
        if (show) {
            DataRepositoryTest.await(() -> time.contains(ContastPool.RECORD_TIME_DAY));
        }
        return show;
    }

    @Test
    public void startingTheOlderReminderServiceAgainKeepsOnePollingThread() throws InterruptedException {
        // The shared static flag keeps the polling loop running while the service is started
        // twice, with start ids 1 and 2.
        NotificationService.trun = true;
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 2);
        // The short sleep gives the started threads time to run so they appear in the stack dump
        // below.
        Thread.sleep(200);
        // A thread counts as a poller when any frame's class name starts with
        // NotificationService's name, which also matches its nested and anonymous classes.
        List<Thread> pollers = Thread.getAllStackTraces().entrySet().stream()
                .filter(t -> Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().startsWith(NotificationService.class.getName())))
                .map(Map.Entry::getKey).collect(Collectors.toList());
        // Turning the flag off lets the pollers end, and the joins wait for them so no thread
        // outlives the test; the 6000 ms timeout keeps a stuck thread from hanging the run.
        NotificationService.trun = false;
        for (Thread t : pollers) {
            t.join(6000);
        }
        // Starting the service a second time must not add a second polling thread.
        assertEquals(1, pollers.size());
    }

    private void store(boolean on, int minutesOff, int day, boolean changed, boolean shownNow) {
        // A clone keeps now unchanged, so each case offsets from the same minute.
        Calendar at = (Calendar) now.clone();
        at.add(Calendar.MINUTE, minutesOff);
        // Both files are cleared before writing, so keys from an earlier case, such as a recorded
        // show, don't carry into this one.
        turn.edit().clear().putBoolean(ContastPool.REMINDER_TURN_DATA, on).commit();
        SharedPreferences.Editor edit = time.edit().clear()
                .putInt(ContastPool.REMINDER_TIME_HOUR, at.get(Calendar.HOUR_OF_DAY))
                .putInt(ContastPool.REMINDER_TIME_MINUTE, at.get(Calendar.MINUTE))
                .putInt(ContastPool.REMINDER_TIME_DAY, day)
                .putBoolean(ContastPool.STR_IS_CHANGE_TIME, changed);
        if (shownNow) {
            // A recorded show uses now's hour, minute and day of year, the same values the service
            // compares against in this minute.
            edit.putInt(ContastPool.RECORD_TIME_HOUR, now.get(Calendar.HOUR_OF_DAY))
                    .putInt(ContastPool.RECORD_TIME_MINUTE, now.get(Calendar.MINUTE))
                    .putInt(ContastPool.RECORD_TIME_DAY, now.get(Calendar.DAY_OF_YEAR));
        }
        edit.commit();
    }

    /** Runs the job as the system does: onStartJob, then the main looper. */
    private void runJob() {
        // The parameters carry no job data.
        JobParameters params = new JobParameters(null, "", 0, null, null, null, 0, false, false, false, null, null, null);
        // onStartJob must return true, which tells the scheduler that work is still going on.
        assertTrue(service.onStartJob(params));
        // Idling the main looper runs the main-thread work the job posted before the caller checks
        // notifications and jobs.
        ShadowLooper.idleMainLooper();
    }

    private void assertNextRunScheduled() {
        List<JobInfo> jobs = js.getAllPendingJobs();
        // One pending job after each run means rescheduling replaces the job rather than adding
        // another.
        assertEquals(1, jobs.size());
        assertEquals(MyJobService.class.getName(), jobs.get(0).getService().getClassName());
    }
}
