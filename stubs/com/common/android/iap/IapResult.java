// Stand-in for the maker's SDK billing result; not the real library.
package com.common.android.iap;

public class IapResult {

    private final boolean success;

    IapResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
