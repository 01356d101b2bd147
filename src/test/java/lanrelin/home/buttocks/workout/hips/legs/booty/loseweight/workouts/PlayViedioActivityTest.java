/*
 * Tests for the exercise video screen: its texts, description rows and playback, plus the error
 * popup shown when a video has not loaded after ten seconds. play() presses play, then reaches the
 * activity's private player and swaps its state listener for a proxy that records the id passed to
 * onLoaded and either forwards it or swallows it. The timeout test routes RxJava's computation
 * scheduler to a TestScheduler so ten seconds can be stepped through, and runs new-thread work on
 * the calling thread; resetRx removes these hooks after each test. assertDetails is public and
 * static so other screens' tests can check the details screen they open.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.workouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayViedioActivityTest {

    /**
     * The five description rows in screen order; assertDetails expects the first n to be visible
     * and the rest gone.
     */
    private static final int[] ROWS = {R.id.ll_describe1_activity_videos, R.id.ll_describe2_activity_videos,
            R.id.ll_describe3_activity_videos, R.id.ll_describe4_activity_videos, R.id.ll_describe5_activity_videos};

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /** Opens the details screen from a caller's intent, checks its texts, plays and checks the loaded video id. */
    public static void assertDetails(Intent intent, String name, String firstRow, int rows, String videoId) throws Exception {
        PlayViedioActivity a = Robolectric.buildActivity(PlayViedioActivity.class, intent).setup().get();
        assertEquals(name, ((TextView) a.findViewById(R.id.tv_name_activity_videos)).getText().toString());
        assertEquals(firstRow, ((TextView) a.findViewById(R.id.tv_describe1_activity_videos)).getText().toString());
        for (int i = 0; i < ROWS.length; i++) {
            assertEquals("row " + (i + 1), i < rows ? View.VISIBLE : View.GONE, a.findViewById(ROWS[i]).getVisibility());
        }
        // Plays with delivery on, so the activity also gets onLoaded; after that the player view
        // shows and both buttons are hidden.
        assertEquals(videoId, play(a, true)[0]);
        assertEquals(View.VISIBLE, a.findViewById(R.id.youtube_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ib_play_activity_videos).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ib_exit_activity_videos).getVisibility());
    }

    /** Presses play; the screen's player listener is wrapped to see the loaded id, or (deliver false) to never load. */
    private static String[] play(PlayViedioActivity a, final boolean deliver) throws Exception {
        a.findViewById(R.id.ib_play_activity_videos).performClick();
        Field p = PlayViedioActivity.class.getDeclaredField("player");
        p.setAccessible(true);
        Object player = p.get(a);
        // Replaces the player's listener with a proxy that implements PlayerStateChangeListener;
        // every call except a swallowed onLoaded is passed on to the original listener.
        Field f = YouTubePlayer.class.getDeclaredField("stateListener");
        f.setAccessible(true);
        final Object own = f.get(player);
        final String[] loaded = new String[1];
        f.set(player, Proxy.newProxyInstance(PlayViedioActivityTest.class.getClassLoader(),
                new Class<?>[]{YouTubePlayer.PlayerStateChangeListener.class}, (proxy, m, args) -> {
                    if (m.getName().equals("onLoaded")) {
                        loaded[0] = (String) args[0];
                        // With deliver false, onLoaded is swallowed, so the activity never sees
                        // the video as loaded.
                        if (!deliver) {
                            return null;
                        }
                    }
                    return m.invoke(own, args);
                }));
        // The main looper is idled only after the swap, so callbacks the click queued there reach
        // the proxy.
        shadowOf(Looper.getMainLooper()).idle();
        return loaded;
    }

    @Test
    public void errorPopupOnlyWhenTheVideoHasNotLoadedAfterTenSeconds() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Every computation-scheduler timer now waits for clock.advanceTimeBy instead of real
        // time.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // New-thread work runs at once on the calling thread.
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayViedioActivity.class);

        PlayViedioActivity ok = Robolectric.buildActivity(PlayViedioActivity.class, intent).setup().get();
        play(ok, true);
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestPopupWindow is application-wide, so null here means no popup has been shown
        // yet.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        PlayViedioActivity stuck = Robolectric.buildActivity(PlayViedioActivity.class, intent).setup().get();
        play(stuck, false);
        // Nine seconds brings no popup; the tenth second brings it.
        clock.advanceTimeBy(9, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow error = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(error.isShowing());

        // Pressing OK closes the popup and returns the screen to its preview: the player view is
        // gone and the image and play button show again.
        error.getContentView().findViewById(R.id.tv_ok_popup_error).performClick();
        assertFalse(error.isShowing());
        assertEquals(View.GONE, stuck.findViewById(R.id.youtube_view).getVisibility());
        assertEquals(View.VISIBLE, stuck.findViewById(R.id.iv_show_activity_videos).getVisibility());
        assertEquals(View.VISIBLE, stuck.findViewById(R.id.ib_play_activity_videos).getVisibility());
    }
}
