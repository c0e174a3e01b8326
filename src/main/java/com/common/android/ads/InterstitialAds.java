/*
 * Keeps one MoPub interstitial behind a singleton and drives its load, show and reload cycle.
 * preload() replaces the interstitial on the UI thread and starts a load. The MoPub callbacks on
 * this object then update isLoaded and isAdsShowing, optionally auto-show, and forward each event
 * to the InterstitialAdsListener. Each dismissal starts a fresh preload. The bound context must be
 * an Activity, since createAds, preload and show all cast it to one.
 */
package com.common.android.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.common.android.ads.listener.InterstitialAdsListener;
import com.common.android.ads.tools.AdsTools;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class InterstitialAds extends FullScreenAds implements MoPubInterstitial.InterstitialAdListener {

	public static final String TABLET_FULL_SCREEN_KEY = "MoPub_tablet_fullscreen";
	public static final String PHONE_FULL_SCREEN_KEY = "MoPub_phone_fullscreen";

	protected static InterstitialAds instance;

	protected InterstitialAds(Context context) {
		super(context);
	}

	protected MoPubInterstitial adsView;

	/**
	 * Picks the unit id by device class, using the tablet key when AdsTools.isTablet is true and
	 * the phone key otherwise. It registers this object as the listener so load, show and dismiss
	 * events come back here.
	 */
	protected MoPubInterstitial createAds() {
		if (AdsTools.isTablet(context))
			adsView = new MoPubInterstitial((Activity) context,
					AdsTools.getMetaData(context, TABLET_FULL_SCREEN_KEY));
		else
			adsView = new MoPubInterstitial((Activity) context,
					AdsTools.getMetaData(context, PHONE_FULL_SCREEN_KEY));

		adsView.setInterstitialAdListener(this);
		return adsView;
	}

	@Override
	public void preload() {
		if (isDebug)
			Log.i(getClass().getName(), "JavaLog preload Interstitial ads.");

		// Cleared before the UI-thread work runs, so isPreloaded() reports false from this call
		// until onInterstitialLoaded fires for the new interstitial.
		isLoaded = false;
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The previous interstitial is destroyed before being replaced, so the field holds
				// the only live one.
				if (adsView != null)
					adsView.destroy();

				adsView = createAds();
				adsView.load();
			}
		});
	}

	@Override
	public boolean isPreloaded() {
		return isLoaded;
	}

	/**
	 * When true, onInterstitialLoaded calls show() as soon as a load finishes.
	 */
	protected boolean isAutoSHow = false;

	@Override
	public boolean show() {
		if (isDebug)
			Log.i(getClass().getName(), "JavaLog show Interstitial ads.");

		boolean result = false;

		// There are three outcomes. If an ad is already showing, this returns true without showing
		// another. If an ad is ready, it schedules show on the UI thread and returns true before
		// the ad appears. Otherwise it starts a new load and returns false, so callers must try
		// again after onInterstitialLoaded.
		if (isAdsShowing) {
			result = true;
		} else if (adsView != null && adsView.isReady()) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adsView.show();
				}
			});

			result = true;
		} else {
			preload();
			result = false;
		}

		return result;
	}

	@Override
	public void setAutoShow(boolean isAuto) {
		isAutoSHow = isAuto;
	}

	@Override
	public boolean isAutoShow() {
		return isAutoSHow;
	}

	/**
	 * Destroys the interstitial and drops the instance, so the next getInstance binds a new
	 * Activity.
	 */
	@Override
	public void onDestroy() {
		if (adsView != null)
			adsView.destroy();
		context = null;
		instance = null;
	}

	protected boolean isDebug = false;

	public void setDebugMode(boolean debug) {
		isDebug = debug;
	}
	
	protected boolean isLoaded = false;

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		if (isDebug)
			Log.i(getClass().getName(), "JavaLog onInterstitialLoaded.");

		isLoaded = true;
		if (isAutoSHow)
			show();

		if (listener != null)
			listener.onInterstitialLoaded();
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial,
			MoPubErrorCode errorCode) {
		if (isDebug)
			Log.i(getClass().getName(), "JavaLog onInterstitialFailed errcode: " + errorCode.toString());

		isLoaded = false;

		if (listener != null) {
			// Each listed MoPub code maps to the AdsErrorCode of the same name, and any code not
			// listed falls to UNSPECIFIED.
			switch (errorCode) {
			case NO_FILL:
				listener.onInterstitialFailed(AdsErrorCode.NO_FILL);
				break;
			case SERVER_ERROR:
				listener.onInterstitialFailed(AdsErrorCode.SERVER_ERROR);
				break;
			case CANCELLED:
				listener.onInterstitialFailed(AdsErrorCode.CANCELLED);
				break;
			case ADAPTER_NOT_FOUND:
				listener.onInterstitialFailed(AdsErrorCode.ADAPTER_NOT_FOUND);
				break;
			case NETWORK_TIMEOUT:
				listener.onInterstitialFailed(AdsErrorCode.NETWORK_TIMEOUT);
				break;
			case NETWORK_NO_FILL:
				listener.onInterstitialFailed(AdsErrorCode.NETWORK_NO_FILL);
				break;
			case NETWORK_INVALID_STATE:
				listener.onInterstitialFailed(AdsErrorCode.NETWORK_INVALID_STATE);
				break;
			case VIDEO_CACHE_ERROR:
				listener.onInterstitialFailed(AdsErrorCode.VIDEO_CACHE_ERROR);
				break;
			case VIDEO_DOWNLOAD_ERROR:
				listener.onInterstitialFailed(AdsErrorCode.VIDEO_DOWNLOAD_ERROR);
				break;
			case VIDEO_NOT_AVAILABLE:
				listener.onInterstitialFailed(AdsErrorCode.VIDEO_NOT_AVAILABLE);
				break;
			case VIDEO_PLAYBACK_ERROR:
				listener.onInterstitialFailed(AdsErrorCode.VIDEO_PLAYBACK_ERROR);
				break;
			case UNSPECIFIED:
				listener.onInterstitialFailed(AdsErrorCode.UNSPECIFIED);
				break;
			default:
				listener.onInterstitialFailed(AdsErrorCode.UNSPECIFIED);
				break;
			}
		}
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		if (isDebug)
			Log.i(getClass().getName(), "JavaLog onInterstitialShown.");

		// Set here rather than in show(), so show() only short-circuits once MoPub reports the ad
		// on screen.
		isAdsShowing = true;

		if (listener != null)
			listener.onInterstitiaExpanded();
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		if (isDebug)
			Log.i(getClass().getName(), "JavaLog onInterstitialClicked.");

		if (listener != null)
			listener.onInterstitialClicked();
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		isLoaded = false;
		
		if (isDebug)
			Log.i(getClass().getName(), "JavaLog onInterstitialDismissed.");

		// The Handler binds to the Looper of the thread running this callback. For 300 ms after
		// dismissal isAdsShowing stays true, so show() calls in that window return true without
		// showing anything.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				isAdsShowing = false;
			}
		}, 300);

		// Reloads right away so the next show() can find a ready interstitial.
		preload();

		if (listener != null)
			listener.onInterstitiaCollapsed();
	}

	protected InterstitialAdsListener listener;

	public void setAdsListener(InterstitialAdsListener listener) {
		this.listener = listener;
	}

	/**
	 * Only the first context is kept. Later calls ignore their argument and return the existing
	 * instance, until onDestroy clears it.
	 */
	public static InterstitialAds getInstance(Context context) {
		if (instance == null)
			instance = new InterstitialAds(context);

		return instance;
	}
}
