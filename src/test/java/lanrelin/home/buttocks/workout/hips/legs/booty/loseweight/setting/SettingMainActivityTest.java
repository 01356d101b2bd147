/*
 * Exercises the settings screen: the values it shows, the picker popups and switches that change
 * them, the intents its link rows start, and what it writes to shared preferences. open builds a
 * fresh activity through setup and keeps its controller, so tests can pause, stop, destroy and
 * reopen it. pick opens a row's popup, turns its LoopView wheels and taps done. Writes made on
 * stop happen off the main thread, so awaitInt polls for the reminder hour, the last of those
 * writes, before the other stored values are read. The last test covers blocked notifications,
 * where turning the reminder on first shows a dialog.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.R;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data.DataRepositoryTest;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay.ContastPool;

@RunWith(RobolectricTestRunner.class)
public class SettingMainActivityTest {
    /**
     * Held so tests can drive the lifecycle of the activity opened last; open replaces both
     * fields.
     */
    private ActivityController<SettingMainActivity> controller;
    private SettingMainActivity activity;

    @Test
    public void settingsScreenShowsChangesAndStoresTheUsersChoices() throws Exception {
        open();
        // With nothing stored, the screen shows hour 21, minute :00, a 15 s rest and lbs, with the
        // reminder on and the countdown seconds switch off.
        assertTexts("21", ":00", "15s", "lbs");
        assertTrue(checked(R.id.setting_reminder_sw));
        assertFalse(checked(R.id.setting_countdown_seconds_sw));

        // Index 7 on the hour wheel and 5 on the minute wheel show 07 and :05, rest index 4 shows
        // 30s, and weight index 1 shows kg.
        pick(R.id.setting_time_ly, R.id.tv_done_popup_looper,
                R.id.lp_setting1_popup_looper, 7, R.id.lp_setting2_popup_looper, 5);
        pick(R.id.setting_rest_interval_ly, R.id.tv_done_popup_restlooper, R.id.lp_setting1_popup_restlooper, 4);
        pick(R.id.setting_weight_ly, R.id.tv_done_popup_weightlooper, R.id.lp_setting1_popup_weightlooper, 1);
        assertTexts("07", ":05", "30s", "kg");
        // The unit is stored as 2 for kg as soon as done is tapped, before any stop; lbs is stored
        // as 1, as the reset test shows.
        assertEquals(2, prefs(ContastPool.WEIGHT_UNIT).getInt(ContastPool.WEIGHT_UNIT_DATA, 0));

        activity.findViewById(R.id.setting_countdown_seconds_sw).performClick();
        assertTrue(checked(R.id.setting_countdown_seconds_sw));
        // Turning the reminder off also collapses the time row and stores the switch as off at
        // once.
        activity.findViewById(R.id.setting_reminder_sw).performClick();
        assertFalse(checked(R.id.setting_reminder_sw));
        assertFalse(((ExpandLayout) activity.findViewById(R.id.setting_time_ly)).isExpand());
        assertFalse(prefs(ContastPool.REMINDER_TURN).getBoolean(ContastPool.REMINDER_TURN_DATA, true));

        String pkg = activity.getPackageName();
        // Each link row must start exactly one activity, since clickForIntent reads the next
        // started intent from the queue.
        Intent rate = clickForIntent(R.id.setting_rate_us_ly);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + pkg, rate.getDataString());
        Intent mail = clickForIntent(R.id.setting_contact_us_ly);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@app.example", mail.getDataString());
        // The mail body carries an "App ID:" line with the package name.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App ID: " + pkg));
        assertEquals("https://www.example.com", clickForIntent(R.id.setting_privacy_policy).getDataString());
        assertEquals(Intent.ACTION_VIEW, clickForIntent(R.id.setting_term_of_use).getAction());
        // with no mail app, contact us does nothing
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, a start that resolves to nothing would throw, so this click
        // passes only if the row checks for a mail app before starting one.
        activity.findViewById(R.id.setting_contact_us_ly).performClick();

        // What the player and the reminder read once the screen is left.
        controller.pause().stop();
        // The wait uses the hour, the last value onStop writes, and only then reads the minute,
        // rest time and flags.
        awaitInt(ContastPool.REMINDER_TIME, ContastPool.REMINDER_TIME_HOUR, 7);
        assertEquals(5, prefs(ContastPool.REMINDER_TIME).getInt(ContastPool.REMINDER_TIME_MINUTE, -1));
        assertEquals(30, prefs(ContastPool.REST_TIME).getInt(ContastPool.REST_TIME_DATA, -1));
        // Any change marks the settings as no longer reset.
        assertFalse(prefs(ContastPool.IS_RESET).getBoolean(ContastPool.IS_RESET_DATA, true));
        assertTrue(prefs(ContastPool.COUNT_SECONDS_TURN).getBoolean(ContastPool.COUNT_SECONDS_DATA, false));
        assertEquals(2, prefs(ContastPool.WEIGHT_UNIT).getInt(ContastPool.WEIGHT_UNIT_DATA, 0));
    }

    @Test
    public void onStopKeepsUntouchedSettingsAndResetRestoresTheDefaults() throws Exception {
        // Non-default values are stored before opening, so the checks below can tell kept values
        // from defaults.
        prefs(ContastPool.REST_TIME).edit().putInt(ContastPool.REST_TIME_DATA, 40).commit();
        prefs(ContastPool.WEIGHT_UNIT).edit().putInt(ContastPool.WEIGHT_UNIT_DATA, 2).commit();
        prefs(ContastPool.CIRCUIT).edit().putInt(ContastPool.CIRCUIT_DATA, 3).commit();
        prefs(ContastPool.IS_RESET).edit().putBoolean(ContastPool.IS_RESET_DATA, false).commit();
        prefs(ContastPool.COUNT_SECONDS_TURN).edit().putBoolean(ContastPool.COUNT_SECONDS_DATA, true).commit();
        prefs(ContastPool.REMINDER_TIME).edit().putInt(ContastPool.REMINDER_TIME_HOUR, 8)
                .putInt(ContastPool.REMINDER_TIME_MINUTE, 30).commit();
        open();
        assertTexts("08", ":30", "40s", "kg");
        assertTrue(checked(R.id.setting_countdown_seconds_sw));

        // Only the hour changes: the settings left alone keep their stored values.
        pick(R.id.setting_time_ly, R.id.tv_done_popup_looper, R.id.lp_setting1_popup_looper, 9);
        // The reminder is turned off here, and reopening below shows the switch still off.
        activity.findViewById(R.id.setting_reminder_sw).performClick();
        controller.pause().stop().destroy();
        awaitInt(ContastPool.REMINDER_TIME, ContastPool.REMINDER_TIME_HOUR, 9);
        // After the screen is destroyed, minute 30, rest 40, unit 2, circuit 3 and countdown
        // seconds on are all still stored, and the reset flag stays false.
        assertStored(30, 40, 2, 3, false, true);

        open();
        assertFalse(checked(R.id.setting_reminder_sw));
        // The reset row asks first, and the ready button of that confirm popup restores the
        // defaults.
        activity.findViewById(R.id.setting_rest_settings_ly).performClick();
        PopupWindow confirm = latestPopup();
        confirm.getContentView().findViewById(R.id.rl_ready_popup_workout).performClick();
        assertFalse(confirm.isShowing());
        assertTexts("21", ":00", "15s", "lbs");
        assertTrue(checked(R.id.setting_reminder_sw));
        assertFalse(checked(R.id.setting_countdown_seconds_sw));
        controller.pause().stop();
        awaitInt(ContastPool.REMINDER_TIME, ContastPool.REMINDER_TIME_HOUR, 21);
        // The defaults as stored: minute 0, rest 15, unit 1 for lbs, circuit 1, reset flag true
        // and countdown seconds off.
        assertStored(0, 15, 1, 1, true, false);
        assertTrue(prefs(ContastPool.REMINDER_TURN).getBoolean(ContastPool.REMINDER_TURN_DATA, false));
    }

    @Test
    public void blockedNotificationsAskBeforeTheReminderTurnsOn() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        open();
        // With notifications blocked the reminder switch opens as off.
        assertFalse(checked(R.id.setting_reminder_sw));

        activity.findViewById(R.id.setting_reminder_sw).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs what the dialog posts when it is dismissed, so isShowing
        // reads its final state.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        // Refusing leaves the reminder off.
        assertFalse(checked(R.id.setting_reminder_sw));

        activity.findViewById(R.id.setting_reminder_sw).performClick();
        ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting turns the reminder on and opens the app's details page in system settings for
        // this package.
        assertTrue(checked(R.id.setting_reminder_sw));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        // Back from the system page with notifications allowed, the reminder stays on.
        shadowOf(nm).setNotificationsEnabled(true);
        // Pause and resume stand in for coming back from the system page; the switch must stay on
        // once notifications are allowed.
        controller.pause().resume();
        assertTrue(checked(R.id.setting_reminder_sw));
    }

    private void open() {
        controller = Robolectric.buildActivity(SettingMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingMainActivity.class)).setup();
        activity = controller.get();
    }

    /** Taps the row, turns each given wheel to its index as a user would, and taps done. */
    private void pick(int rowId, int doneId, int... wheelAndIndex) {
        activity.findViewById(rowId).performClick();
        PopupWindow popup = latestPopup();
        // The arguments are read in pairs of wheel id and index, so an odd count would read past
        // the array's end.
        for (int i = 0; i < wheelAndIndex.length; i += 2) {
            ((LoopView) popup.getContentView().findViewById(wheelAndIndex[i])).setCurrentPosition(wheelAndIndex[i + 1]);
        }
        // Idling the main looper runs the work the wheels posted when they turned, before done
        // reads their values.
        shadowOf(Looper.getMainLooper()).idle();
        popup.getContentView().findViewById(doneId).performClick();
        // Done must close the popup.
        assertFalse(popup.isShowing());
    }

    private PopupWindow latestPopup() {
        // The latest popup window recorded for the application, which must be showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private Intent clickForIntent(int id) {
        activity.findViewById(id).performClick();
        // Returns the next intent started from the activity, or null if the click started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    private boolean checked(int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    private void assertTexts(String hour, String minute, String rest, String unit) {
        // The ids and the expected texts are matched by position: hour, minute, rest interval,
        // weight unit.
        int[] ids = {R.id.setting_time_hour_tx, R.id.setting_time_minute_tx, R.id.setting_rest_interval_tx, R.id.setting_lbs_tx};
        String[] expected = {hour, minute, rest, unit};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], ((TextView) activity.findViewById(ids[i])).getText().toString());
        }
    }

    /** The stored settings; a missing one fails, as its default is -1 or the opposite flag. */
    private static void assertStored(int minute, int rest, int unit, int circuit, boolean isReset, boolean countSeconds) {
        assertEquals(minute, prefs(ContastPool.REMINDER_TIME).getInt(ContastPool.REMINDER_TIME_MINUTE, -1));
        assertEquals(rest, prefs(ContastPool.REST_TIME).getInt(ContastPool.REST_TIME_DATA, -1));
        assertEquals(unit, prefs(ContastPool.WEIGHT_UNIT).getInt(ContastPool.WEIGHT_UNIT_DATA, -1));
        assertEquals(circuit, prefs(ContastPool.CIRCUIT).getInt(ContastPool.CIRCUIT_DATA, -1));
        assertEquals(isReset, prefs(ContastPool.IS_RESET).getBoolean(ContastPool.IS_RESET_DATA, !isReset));
        assertEquals(countSeconds, prefs(ContastPool.COUNT_SECONDS_TURN).getBoolean(ContastPool.COUNT_SECONDS_DATA, !countSeconds));
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** onStop writes on an io worker; the reminder time is its last write. */
    private static void awaitInt(String file, String key, int expected) throws InterruptedException {
        // Polls the file until the key holds the expected value, with -1 as the default so an
        // absent key never matches.
        DataRepositoryTest.await(() -> prefs(file).getInt(key, -1) == expected);
    }
}
