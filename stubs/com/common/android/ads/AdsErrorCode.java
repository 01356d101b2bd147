// Stand-in for the maker's SDK ad error codes; not the real library.
package com.common.android.ads;

public enum AdsErrorCode {
    /** No ad service exists here, so no ad is ever loaded. */
    NOT_LOADED
}
