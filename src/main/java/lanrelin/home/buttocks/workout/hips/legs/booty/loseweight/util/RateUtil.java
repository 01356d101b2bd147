package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's page in the store app, or on the store's web site when no store app is there.
 */
public class RateUtil {

    private RateUtil() {
    }

    /** Home's "more". */
    public static void goMarket(Activity activity) {
        openStorePage(activity);
    }

    /** Rate us. */
    public static void jumpAppHomePage(Activity activity) {
        openStorePage(activity);
    }

    private static void openStorePage(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
