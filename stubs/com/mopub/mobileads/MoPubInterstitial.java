// Plain stand-in for the MoPub SDK interstitial (com.mopub.mobileads.MoPubInterstitial).
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);
		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
		void onInterstitialShown(MoPubInterstitial interstitial);
		void onInterstitialClicked(MoPubInterstitial interstitial);
		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	/** How long a shown blank ad stays up before it is dismissed. */
	public static final long SHOW_MILLIS = 1000;

	private static MoPubErrorCode failNext;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private InterstitialAdListener listener;
	private boolean ready, destroyed;

	/**
	 * Activity and ad unit id are ignored here; the MoPub SDK requests ads with them.
	 */
	public MoPubInterstitial(Activity activity, String adUnitId) {
	}

	/** Test hook: the next load() of any interstitial answers onInterstitialFailed with this code. */
	public static void failNextWith(MoPubErrorCode code) {
		failNext = code;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void load() {
		final MoPubErrorCode error = failNext;
		failNext = null;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (destroyed || listener == null) return;
				ready = error == null;
				if (ready) listener.onInterstitialLoaded(MoPubInterstitial.this);
				else listener.onInterstitialFailed(MoPubInterstitial.this, error);
			}
		});
	}

	public boolean isReady() {
		return ready && !destroyed;
	}

	public boolean show() {
		if (!isReady()) return false;
		ready = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onInterstitialShown(MoPubInterstitial.this);
			}
		});
		// Dismissed by itself after SHOW_MILLIS; a real interstitial stays until the user closes
		// it.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onInterstitialDismissed(MoPubInterstitial.this);
			}
		}, SHOW_MILLIS);
		return true;
	}

	public void destroy() {
		destroyed = true;
	}
}
