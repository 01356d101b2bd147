// Stand-in for the maker's SDK ad types; not the real library.
package com.common.android.ads;

public enum AdType {
    AdTypeBannerAds(1),
    AdTypeInterstitialAds(2);

    private final int value;

    AdType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
