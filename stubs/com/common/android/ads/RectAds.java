// Stand-in for the maker's SDK rectangle ad; no ad is ever loaded.
package com.common.android.ads;

import android.content.Context;

public class RectAds {

    private static final RectAds INSTANCE = new RectAds();

    public static RectAds getInstance(Context context) {
        return INSTANCE;
    }
}
