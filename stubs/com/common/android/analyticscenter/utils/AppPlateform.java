// Stand-in for the maker's SDK platform setting; not the real library.
package com.common.android.analyticscenter.utils;

public class AppPlateform {

    /** Analytics only logs here, so the platform changes nothing. */
    public static void setPlateform(int value) {
    }
}
