/*
 * Callbacks for a rewarded ad's load and showing, and for the reward it grants.
 */
package com.common.android.ads.listener;

import com.common.android.ads.AdsErrorCode;

public interface RewardedAdsListener {
	void onRewardedLoaded();
	void onRewardedFailed(AdsErrorCode errorCode);
	void onRewardedExpanded();
	void onRewarded(String currencyName, int amount, boolean skipped);
}
