// Plain stand-in for the MoPub SDK native stream ad placer (com.mopub.nativeads.MoPubStreamAdPlacer).
package com.mopub.nativeads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubStreamAdPlacer {
	private static boolean failNext;
	private MoPubNativeAdLoadedListener listener;
	/** The renderer that the loaded ads are drawn with. */
	public MoPubNativeAdRenderer renderer;

	public MoPubStreamAdPlacer(Activity activity) {
	}

	/** Test hook: the next loadAds() of any placer loads nothing (no onAdLoaded). */
	public static void failNext() {
		failNext = true;
	}

	public void registerAdRenderer(MoPubNativeAdRenderer renderer) {
		this.renderer = renderer;
	}

	public void setAdLoadedListener(MoPubNativeAdLoadedListener listener) {
		this.listener = listener;
	}

	public void loadAds(String adUnitId, RequestParameters parameters) {
		final boolean fail = failNext;
		failNext = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!fail && listener != null) listener.onAdLoaded(0);
			}
		});
	}
}
