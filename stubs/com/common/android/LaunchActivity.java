// Stand-in for the maker's SDK launch activity; not the real library.
package com.common.android;

import android.app.Activity;
import android.util.Log;

import com.common.android.iap.IapHelper;

public abstract class LaunchActivity extends Activity {

    protected final IapHelper mIAPHelper = new IapHelper();

    public abstract int getPlatformCode();

    public abstract boolean getDebugMode();

    public abstract boolean enableEvent();

    /** There is no native part here; this only logs what the real SDK would be set up with. */
    protected void setupNativeEnvironment() {
        Log.i("LaunchActivity", "setupNativeEnvironment platform=" + getPlatformCode() + " events=" + enableEvent());
    }
}
