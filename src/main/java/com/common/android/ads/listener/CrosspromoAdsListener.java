/*
 * Callbacks for a cross-promotion ad's load result, expanding or collapsing, and taps.
 */
package com.common.android.ads.listener;

import com.common.android.ads.AdsErrorCode;

public interface CrosspromoAdsListener {
	void onCrosspromoLoaded();
	void onCrosspromoFailed(AdsErrorCode errorCode);
	void onCrosspromoExpanded();
	void onCrosspromoCollapsed();
	void onCrosspromoClicked();
}
