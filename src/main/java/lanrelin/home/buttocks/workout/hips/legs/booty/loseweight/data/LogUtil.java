/*
 * Static logging entry points whose bodies are empty, so calls have no effect.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data;

public class LogUtil {
    private static String TAG = "fit";

    private LogUtil() {
    }

    public static void i(String msg) {
    }

    public static void i(String key, String msg) {
    }

}
