/*
 * Tests for the workout overview screen opened with type 2: the header texts, the exercise list,
 * the title that depends on scrolling, sharing, the start popup and the link to an exercise's
 * video details. Before each test the workout data is reloaded into the shared DataRepository and
 * awaited, then a fresh activity is built with that type. Started activities are read from the
 * shadow's queue of started intents.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.workouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.R;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data.DataRepository;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data.DataRepositoryTest;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay.PlayingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkoutActivityTest {

    /** Loads the workout data afresh as MainActivity does, once per test. */
    public static void loadData() throws Exception {
        DataRepositoryTest.reset();
        DataRepository.getInstance().initData();
        DataRepositoryTest.await(DataRepositoryTest::loaded);
    }

    private WorkoutActivity activity;

    @Before
    public void open() throws Exception {
        loadData();
        // Type 2 selects the workout whose name, energy and description the tests expect, and the
        // same value comes back as exerciseData in the player intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkoutActivity.class).putExtra("type", 2);
        activity = Robolectric.buildActivity(WorkoutActivity.class, intent).setup().get();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window's view tree, not only the content view.
     */
    private String text(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void workoutPageShowsTheWorkoutAndItsExercisesWithoutRest() {
        assertEquals("BOOTY SHAPER", text(R.id.tv_name_activity_workout));
        assertEquals(activity.getString(R.string.kcal2), text(R.id.tv_energy_activity_workout));
        assertEquals(activity.getString(R.string.describe2), text(R.id.tv_describe_activity_workout));
        // The count text says five exercises, matching the five list rows, with no rest rows among
        // them.
        assertEquals("5 EXERCISES", text(R.id.tv_numver_activity_workout));
        MyListView list = activity.findViewById(R.id.lv_content_activity_workout);
        String[] names = {"SQUATS", "GLUTE BRIDGE", "DONKEY KICKS LEFT", "DONKEY KICKS RIGHT", "SUMO SQUATS"};
        assertEquals(names.length, list.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(list.getChildAt(i), R.id.tv_name_item_workout));
            // Each row's image must have a drawable set.
            assertNotNull(((ImageView) list.getChildAt(i).findViewById(R.id.iv_show_item_workout)).getDrawable());
        }

        View title = activity.findViewById(R.id.tv_title_activity_workout);
        assertEquals(View.GONE, title.getVisibility());
        // Scrolling far past the content shows the compact title, and scrolling back to the top
        // hides it again.
        activity.findViewById(R.id.sv_activity_workout).scrollTo(0, 10000);
        assertEquals(View.VISIBLE, title.getVisibility());
        activity.findViewById(R.id.sv_activity_workout).scrollTo(0, 0);
        assertEquals(View.GONE, title.getVisibility());
    }

    @Test
    public void shareSendsTheWorkoutAsPlainText() {
        activity.findViewById(R.id.ib_share_activity_workout).performClick();
        // Share starts a chooser whose wrapped intent carries the plain-text message.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("This BOOTY SHAPER " + activity.getString(R.string.share), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void startShowsTheReadyPopupAndReadyOpensThePlayer() {
        activity.findViewById(R.id.rl_start_activity_workout).performClick();
        PopupWindow ready = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(ready.isShowing());
        // The need-more button only closes the popup; no activity is started.
        ready.getContentView().findViewById(R.id.rl_needmore_popup_workout).performClick();
        assertFalse(ready.isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // The next start press shows the same popup object again.
        activity.findViewById(R.id.rl_start_activity_workout).performClick();
        assertTrue(ready.isShowing());
        ready.getContentView().findViewById(R.id.rl_ready_popup_workout).performClick();
        assertFalse(ready.isShowing());
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayingActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(2, play.getIntExtra("exerciseData", 0));
    }

    @Test
    public void exerciseRowOpensItsDetailsAndPlaysItsVideo() throws Exception {
        MyListView list = activity.findViewById(R.id.lv_content_activity_workout);
        // The third row, the left donkey kicks, opens PlayViedioActivity; its intent is replayed
        // into assertDetails, which expects four description rows and the given video id.
        list.getChildAt(2).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayViedioActivity.class.getName(), details.getComponent().getClassName());
        PlayViedioActivityTest.assertDetails(details, "DONKEY KICKS LEFT",
                "Start on your hands and knees, hands under your shoulders.", 4, "Dk7vN3qWa2I");
    }
}
