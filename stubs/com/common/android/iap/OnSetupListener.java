// Stand-in for the maker's SDK billing setup listener; not the real library.
package com.common.android.iap;

public interface OnSetupListener {

    void onIabSetupFinished(IapResult result);
}
