// Stand-in for the maker's SDK analytics center; it only logs a line per event.
package com.common.android.analyticscenter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Each call only writes one log line under a shared tag and keeps nothing.
 */
public class AnalyticsCenter {

    private static final String TAG = "AnalyticsCenter";
    private static final AnalyticsCenter INSTANCE = new AnalyticsCenter();

    public static AnalyticsCenter getInstace() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debugMode) {
        Log.i(TAG, "debugMode=" + debugMode);
    }

    public void setPlateform(int plateform) {
        Log.i(TAG, "plateform=" + plateform);
    }

    public void startSession(Context context, int appId) {
        Log.i(TAG, "startSession " + appId);
    }

    public void sendEvent2Firebase(String eventName, Bundle bundle) {
        Log.i(TAG, "event " + eventName + " " + bundle);
    }
}
