package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight;

import android.content.Context;
import android.util.Log;

/**
 * Writes debug messages, tagged with the calling context's class, to the debug log.
 */
public class DebugMessage {
    private static final String TAG = "DebugMessage";
    private static final DebugMessage INSTANCE = new DebugMessage();

    private DebugMessage() {
    }

    public static DebugMessage getInstance() {
        return INSTANCE;
    }

    public void writeDebugInfo(Context context, String message) {
        Log.d(TAG, context.getClass().getSimpleName() + ": " + message);
    }
}
