package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight;

import android.app.Activity;

import com.common.android.ads.InterstitialAds;

/**
 * Shows the interstitial ad over its activity. The ad's events go to whichever listener is set on
 * InterstitialAds.
 */
public class Meri_Add_Wali_Class {
    private final Activity activity;

    public Meri_Add_Wali_Class(Activity activity) {
        this.activity = activity;
    }

    /** Shows the interstitial unless the activity is already going away. */
    public void ADD_Chalao() {
        if (!activity.isFinishing()) {
            InterstitialAds.getInstance().show();
        }
    }
}
