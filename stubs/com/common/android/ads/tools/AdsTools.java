// Stand-in for the maker's SDK ad tools; with no ads there is nothing to register.
package com.common.android.ads.tools;

import android.content.Context;

public class AdsTools {

    public static void registerContextForRect(Context context) {
    }

    public static void unRegisterContextForRect(Context context) {
    }

    public static void unRegisterContextForBanner(Context context) {
    }
}
