// Stand-in for the maker's SDK interstitial ad; no ad is ever loaded.
package com.common.android.ads;

import com.common.android.ads.listener.AdsListener;

public class InterstitialAds {

    private static final InterstitialAds INSTANCE = new InterstitialAds();

    private AdsListener adsListener;

    public static InterstitialAds getInstance() {
        return INSTANCE;
    }

    public void setAdsListener(AdsListener listener) {
        adsListener = listener;
    }

    /** Reports the ad as not loaded to the listener and returns false: nothing is shown. */
    public boolean show() {
        if (adsListener != null) {
            adsListener.onAdsFailed(AdType.AdTypeInterstitialAds, AdsErrorCode.NOT_LOADED);
        }
        return false;
    }
}
