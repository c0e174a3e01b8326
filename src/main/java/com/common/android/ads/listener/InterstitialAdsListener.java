/*
 * Callbacks for an interstitial ad's load result, expanding or collapsing, and taps, with failures
 * reported as an AdsErrorCode.
 */
package com.common.android.ads.listener;

import com.common.android.ads.AdsErrorCode;

public interface InterstitialAdsListener {
	void onInterstitialLoaded();
	void onInterstitialFailed(AdsErrorCode errorCode);
	void onInterstitiaExpanded();
	void onInterstitiaCollapsed();
	void onInterstitialClicked();
}
