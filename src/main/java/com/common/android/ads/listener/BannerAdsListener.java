/*
 * Callbacks for a banner ad's load result, taps, and expanding or collapsing.
 */
package com.common.android.ads.listener;

import com.common.android.ads.AdsErrorCode;

public interface BannerAdsListener {
	void onBannerLoaded();
	void onBannerFailed(AdsErrorCode errorCode);
	void onBannerClicked();
	void onBannerExpanded();
	void onBannerCollapsed();
}
