/*
 * Robolectric tests for how DataRepository loads the workout list and splits it into the
 * seven-minute, shaper and blaster lists by workout_name. The sources are tried in order: a bucket
 * folder named by a system property, then a cache file in the app's cache directory, then a
 * bundled asset. Because the repository is a process-wide singleton, its fields are cleared by
 * reflection before and after each test, and the property and RxJava hooks are restored. Workout
 * JSON is built from short NAME:EXERCISE strings, and loads that finish later are awaited by
 * polling the main looper.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.home.DataBean;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.home.JsonData;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DataRepositoryTest {
    /**
     * The tests set this property to a temporary folder that either holds json/oog106_v2.0.json or
     * is empty.
     */
    private static final String BUCKET = "storage.bucket.dir";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final DataRepository repo = DataRepository.getInstance();
    private String bucketBefore;
    private File cache;

    @Before
    public void setUp() throws Exception {
        // Saved with an empty default so tearDown can put it back. A property that was never set
        // comes back as empty rather than unset.
        bucketBefore = System.getProperty(BUCKET, "");
        cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "work_out");
        // Each test starts without a cached copy.
        cache.delete();
        reset();
    }

    @After
    public void tearDown() throws Exception {
        System.setProperty(BUCKET, bucketBefore);
        RxJavaPlugins.reset();
        reset();
    }

    /** Forgets the loaded data as a new process would: the repository is a process-wide singleton. */
    public static void reset() throws Exception {
        DataRepository repo = DataRepository.getInstance();
        // Every declared field is visited. The loaded JSON is set to null and each ArrayList field
        // is emptied, while fields of other types keep their values.
        for (Field f : DataRepository.class.getDeclaredFields()) {
            f.setAccessible(true);
            if (f.getName().equals("mFireBaseJsonData")) {
                f.set(repo, null);
            } else if (f.get(repo) instanceof ArrayList) {
                ((ArrayList<?>) f.get(repo)).clear();
            }
        }
    }

    /** True once every entry of the loaded workout data is grouped (all have known names). */
    public static boolean loaded() {
        DataRepository repo = DataRepository.getInstance();
        // Loaded means the three group lists together hold as many entries as the raw data. A
        // partly grouped load, or no load, counts as not loaded yet.
        return repo.getFireBaseJsonData() != null && repo.getFireBaseJsonData().size()
                == repo.getFireBaseJsonDataForSevenMin().size() + repo.getFireBaseJsonDataForShaper().size()
                + repo.getFireBaseJsonDataForBlaster().size();
    }

    /** Polls the main looper until the condition holds, for at most 5 seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds with a 50 ms sleep each. Each round first runs the pending main-looper
        // tasks, so results posted to the main thread are delivered.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void launchTakesWorkoutDataFromBucketAndCachesIt() throws Exception {
        // All three workout names are present, so loaded() can become true.
        String json = entries("7 MINUTE:BUCKET JUMPS", "BOOTY SHAPER:BUCKET BRIDGE", "BUTT BLASTER:BUCKET KICKS");
        write(new File(tmp.newFolder("json"), "oog106_v2.0.json"), json);
        System.setProperty(BUCKET, tmp.getRoot().getPath());

        // Launching the home screen is what starts the load in this test. initData is not called
        // directly.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();

        await(DataRepositoryTest::loaded);
        assertEquals("BUCKET JUMPS", repo.getFireBaseJsonDataForSevenMin().get(0).getExercise());
        // The cache write is awaited separately, by its length, before its content is compared.
        await(() -> cache.length() == json.length());
        assertEquals(json, new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void sourcesAreBucketThenCacheThenAssets() throws Exception {
        write(cache, entries("7 MINUTE:CACHED", "BOOTY SHAPER:B", "BUTT BLASTER:C"));
        // The bucket's file holds only a seven-minute entry, so any other result comes from a
        // different source.
        write(new File(tmp.newFolder("json"), "oog106_v2.0.json"), entries("7 MINUTE:BUCKET"));
        // online, but the bucket has no such file: the failed download falls back to the cache
        System.setProperty(BUCKET, tmp.newFolder("empty").getPath());
        assertEquals("CACHED", firstSevenMin());
        // offline: the bucket is not asked
        System.setProperty(BUCKET, tmp.getRoot().getPath());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the device counts as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("CACHED", firstSevenMin());
        // offline without a cache: the bundled asset
        cache.delete();
        // The first seven-minute exercise expected from the bundled asset.
        assertEquals("JUMPING JACKS", firstSevenMin());
        // offline with a cache cut short: the bundled asset
        write(cache, entries("7 MINUTE:CACHED").substring(0, 20));
        assertEquals("JUMPING JACKS", firstSevenMin());
    }

    @Test
    public void entriesGroupByWorkoutNameUntilOneHasNone() throws Exception {
        // Grouping stops at the entry with no name. OTHER is skipped, the entries before ":E" are
        // grouped, and F after it is not.
        write(cache, entries("7 MINUTE:A", "BOOTY SHAPER:B", "OTHER:X", "BUTT BLASTER:C", "7 MINUTE:D",
                ":E", "BUTT BLASTER:F"));
        firstSevenMin();
        assertEquals("[A, D]", names(repo.getFireBaseJsonDataForSevenMin()).toString());
        assertEquals("[B]", names(repo.getFireBaseJsonDataForShaper()).toString());
        assertEquals("[C]", names(repo.getFireBaseJsonDataForBlaster()).toString());

        // Every shaper menu item must carry the BOOTY SHAPER workout name.
        List<DataBean> shaperMenu = repo.getListForShaper();
        assertFalse(shaperMenu.isEmpty());
        for (DataBean bean : shaperMenu) {
            assertEquals("BOOTY SHAPER", bean.getWorkout_name());
        }
    }

    /** Loads the workout data as a fresh start does, with the io work run in place. */
    private String firstSevenMin() throws Exception {
        reset();
        // The trampoline scheduler makes io work run synchronously inside initData. Idling the
        // main looper then delivers the results that are observed there.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        repo.initData();
        ShadowLooper.idleMainLooper();
        // Throws if the seven-minute list is empty, which fails the test.
        return repo.getFireBaseJsonDataForSevenMin().get(0).getExercise();
    }

    /** "NAME:EXERCISE" items as workout JSON; an empty NAME leaves the name out. */
    private static String entries(String... items) {
        StringBuilder json = new StringBuilder("[");
        for (String item : items) {
            // Splitting ":E" gives ["", "E"], so an empty first part leaves workout_name out.
            String[] parts = item.split(":");
            // A comma goes before every object except the first, which is detected by the builder
            // holding more than the opening bracket.
            json.append(json.length() > 1 ? "," : "").append("{");
            if (!parts[0].isEmpty()) {
                json.append("\"workout_name\":\"").append(parts[0]).append("\",");
            }
            // Each object also gets the same fixed video_link.
            json.append("\"exercise\":\"").append(parts[1]).append("\",\"video_link\":\"v=1\"}");
        }
        return json.append("]").toString();
    }

    private static List<String> names(List<JsonData> list) {
        List<String> names = new ArrayList<>();
        for (JsonData data : list) {
            names.add(data.getExercise());
        }
        return names;
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
