// Stand-in for the maker's SDK ad listener; not the real library.
package com.common.android.ads.listener;

import com.common.android.ads.AdType;
import com.common.android.ads.AdsErrorCode;

public interface AdsListener {

    void onAdsLoaded(AdType adType);

    void onAdsFailed(AdType adType, AdsErrorCode adsErrorCode);

    void onAdsClicked(AdType adType);

    void onAdsExpanded(AdType adType);

    void onAdsCollapsed(AdType adType);
}
