// Stand-in for the maker's SDK internal interface manager; not the real library.
package com.common.android;

import android.content.Context;

public class InternalInterfaceManager {

    private static final InternalInterfaceManager INSTANCE = new InternalInterfaceManager();

    public static InternalInterfaceManager getInstance(Context context) {
        return INSTANCE;
    }

    /** Nothing here checks the network, so the setting has no effect. */
    public void setAllowedToCheckNetwork(boolean allowed) {
    }
}
