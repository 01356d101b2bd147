// Stand-in for the maker's SDK billing helper; billing is never available here.
package com.common.android.iap;

public class IapHelper {

    private OnSetupListener setupListener;

    /** No purchase is ever verified here, so the key is not kept. */
    public void setPublicKey(String key) {
    }

    public void setSetupBillingListener(OnSetupListener listener) {
        setupListener = listener;
    }

    /** Reports an unsuccessful setup: nothing can be bought. */
    public void onStartSetupBilling() {
        if (setupListener != null) {
            setupListener.onIabSetupFinished(new IapResult(false));
        }
    }
}
