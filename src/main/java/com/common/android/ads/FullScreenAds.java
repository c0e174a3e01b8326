package com.common.android.ads;

import android.content.Context;

/**
 * Base of the full-screen ads (interstitial, cross-promotion, rewarded). The context must be an
 * Activity.
 */
public abstract class FullScreenAds {
	protected Context context;
	/** True while an ad covers the screen. */
	protected boolean isAdsShowing = false;

	protected FullScreenAds(Context context) {
		this.context = context;
	}

	/** Starts loading an ad; the listener hears the result. */
	public abstract void preload();

	public abstract boolean isPreloaded();

	/** Shows a loaded ad and returns true, or starts a load and returns false. */
	public abstract boolean show();

	public abstract void setAutoShow(boolean isAutoShow);

	public abstract boolean isAutoShow();

	public abstract void onDestroy();
}
