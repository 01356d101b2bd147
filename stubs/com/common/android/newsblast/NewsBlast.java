// Stand-in for the maker's SDK news dialog; it shows nothing.
package com.common.android.newsblast;

import android.content.Context;
import android.util.Log;

public class NewsBlast {

    private final int appId;

    public NewsBlast(Context context, int appId) {
        this.appId = appId;
    }

    public void doNewsBlast_always() {
        Log.i("NewsBlast", "no news for " + appId);
    }
}
