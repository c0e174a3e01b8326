/*
 * Callbacks for a rectangle ad's load result, taps, and expanding or collapsing.
 */
package com.common.android.ads.listener;

import com.common.android.ads.AdsErrorCode;

public interface RectAdsListener {
	void onRectLoaded();
	void onRectFailed(AdsErrorCode errorCode);
	void onRectClicked();
	void onRectExpanded();
	void onRectCollapsed();
}
