// Stand-in for the maker's SDK ad manager; no ads are served.
package com.common.android.ads;

import android.content.Context;
import android.util.Log;

public class AdsManager {

    private static final AdsManager INSTANCE = new AdsManager();

    public static AdsManager getInstance(Context context) {
        return INSTANCE;
    }

    public void setup(int appId, boolean debugMode) {
        Log.i("AdsManager", "setup " + appId + " debug=" + debugMode);
    }

    /** No ad is ever shown, so there is nothing to remove. */
    public void removeAd(int adType) {
    }
}
