package com.common.android.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.common.android.ads.listener.CrosspromoAdsListener;
import com.common.android.ads.tools.AdsTools;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener;

/**
 * Cross-promotion interstitial kept as one cached instance. Each load replaces the previous
 * MoPubInterstitial, and events are forwarded to a CrosspromoAdsListener.
 */
public class CrosspromoAds extends FullScreenAds implements InterstitialAdListener {
/**
 * metadata key holding ads unit id, phone portion must be ad unit id.
 */
public static final String PHONE_CROSSPROMO_KEY		= "MoPub_phone_crosspromo";

/**
 * metadata key holding ads unit id, tablet portion must be ad unit id.
 */
public static final String TABLET_CROSSPROMO_KEY		= "MoPub_tablet_crosspromo";

/* instance variables */
protected static CrosspromoAds instance = null;

protected MoPubInterstitial adsView;
protected CrosspromoAdsListener listener;

/**
 * Defaults to false, unlike BannerAds.
 */
protected boolean isAutoSHow = false;
protected boolean isLoaded = false;
protected boolean isDebug = false;

protected CrosspromoAds(Context context) {
	super(context);
}

/**
 * The context is used only on the first call, until onDestroy clears the instance.
 */
public static CrosspromoAds getInstance(final Context context) {
	if(instance == null) {
		instance = new CrosspromoAds(context);
	}
	return instance;
}

/**
 * Always builds a fresh interstitial and stores it in adsView as well as returning it. The context
 * must be an Activity.
 */
protected MoPubInterstitial createAds() {
	if(AdsTools.isTablet(context)) {
		adsView = new MoPubInterstitial((Activity) context, AdsTools.getMetaData(context, TABLET_CROSSPROMO_KEY));
	} else {

		adsView = new MoPubInterstitial((Activity) context, AdsTools.getMetaData(context, PHONE_CROSSPROMO_KEY));
	}
	adsView.setInterstitialAdListener(this);
	return adsView;
}

/**
 * Load Interstitial ads for cross-promotion from advertisement corporation.
 */
@Override
public void preload() {
	if(isDebug) Log.i(this.getClass().getName(), "JavaLog preload Crosspromo ads.");
	
	// Cleared before the load starts, so isPreloaded stays false until onInterstitialLoaded.
	isLoaded = false;
	
	// WARNING: always run on UI thread before actually working with views.
	((Activity) context).runOnUiThread(new Runnable() {
		@Override
		public void run() {
			// Destroys the previous interstitial before replacing it, so only one is held. A load
			// still in flight is discarded.
			if(adsView != null) {
				adsView.destroy();
			}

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
 *  Default false. Enabled logs for developer debugging. 
 * @param isDebug - Value of logs true to showed log or false log will hidden.
 */
public void setDebugMode(boolean isDebug) {
	this.isDebug = isDebug;
}

/**
 * Show a full screen of promotion ads programmatically.
 */
@Override
public boolean show() {
	if(isDebug) Log.i(this.getClass().getName(), "JavaLog show Crosspromo ads.");
	
	// A call made while an ad is already showing counts as success and does not show it again.
	if(isAdsShowing) {
		return true;
	} else if(adsView!=null && adsView.isReady()) {
		// WARNING: always run on UI thread before actually working with views.
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adsView.show();
			}
		});
		
		return true;
	} else {
		// If nothing is ready, a new load starts and false is returned. The caller has to call
		// show again after onCrosspromoLoaded.
		preload();
		return false;
	}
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
 * Use this method to get ads event listening.
 * @param listener - receiver of cross-promotion ads events.
 */
public void setAdsListener(CrosspromoAdsListener listener) {
	this.listener = listener;
}

/**
 * Destroys the interstitial and drops the cached instance, so the next getInstance binds a new
 * Activity.
 */
@Override
public void onDestroy() {
	if(adsView != null) {
		adsView.destroy();
	}
	context = null;
	instance = null;
}

/* 
 * IMPORTANT: Interface Implementation
 */

/**
 * Event for ads request succeed
 */
@Override
public void onInterstitialLoaded(MoPubInterstitial interstitial) {
	if(isDebug) Log.i(this.getClass().getName(), "JavaLog onCrosspromoAdsLoaded.");
	isLoaded = true;
	if(isAutoSHow) show();
	if(listener!=null) listener.onCrosspromoLoaded();
}

@Override
public void onInterstitialFailed(
		MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
	if(isDebug) Log.i(this.getClass().getName(), "JavaLog onCrosspromoAdsFailed errorCode: " + errorCode.toString());
	
	// A failed load always leaves isPreloaded false.
	isLoaded = false;
	if(listener!=null) {
		 switch(errorCode){
	        case NO_FILL			:	this.listener.onCrosspromoFailed(AdsErrorCode.NO_FILL);break;
	        case SERVER_ERROR		:	this.listener.onCrosspromoFailed(AdsErrorCode.SERVER_ERROR);break;
	        case CANCELLED			:	this.listener.onCrosspromoFailed(AdsErrorCode.CANCELLED);break;
	        case ADAPTER_NOT_FOUND	:	this.listener.onCrosspromoFailed(AdsErrorCode.ADAPTER_NOT_FOUND);break;
	        case NETWORK_TIMEOUT	:	this.listener.onCrosspromoFailed(AdsErrorCode.NETWORK_TIMEOUT);break;
	        case NETWORK_NO_FILL	:	this.listener.onCrosspromoFailed(AdsErrorCode.NETWORK_NO_FILL);break;
	        case NETWORK_INVALID_STATE	:	this.listener.onCrosspromoFailed(AdsErrorCode.NETWORK_INVALID_STATE);break;
	        case VIDEO_CACHE_ERROR	:	this.listener.onCrosspromoFailed(AdsErrorCode.VIDEO_CACHE_ERROR);break;
	        case VIDEO_DOWNLOAD_ERROR	:	this.listener.onCrosspromoFailed(AdsErrorCode.VIDEO_DOWNLOAD_ERROR);break;
	        case VIDEO_NOT_AVAILABLE:	this.listener.onCrosspromoFailed(AdsErrorCode.VIDEO_NOT_AVAILABLE);break;
	        case VIDEO_PLAYBACK_ERROR:	this.listener.onCrosspromoFailed(AdsErrorCode.VIDEO_PLAYBACK_ERROR);break;
	        case UNSPECIFIED:	this.listener.onCrosspromoFailed(AdsErrorCode.UNSPECIFIED);break;
	        default: this.listener.onCrosspromoFailed(AdsErrorCode.UNSPECIFIED);break;
		 }
	}
}

@Override
public void onInterstitialShown(MoPubInterstitial interstitial) {
	if(isDebug) Log.i(this.getClass().getName(), "JavaLog onCrosspromoAdsShown.");
	
	isAdsShowing = true;
	if(listener!=null) listener.onCrosspromoExpanded();
}

@Override
public void onInterstitialClicked(MoPubInterstitial interstitial) {
	if(isDebug) Log.i(this.getClass().getName(), "JavaLog onCrosspromoAdsClicked.");
	
	if(listener!=null) listener.onCrosspromoClicked();
}

@Override
public void onInterstitialDismissed(MoPubInterstitial interstitial) {
	if(isDebug) Log.i(this.getClass().getName(), "JavaLog onCrosspromoAdsDismissed.");
	
	isLoaded = false;
	isAdsShowing = false;
	
	// The Handler binds to the calling thread's Looper.
	Handler handler = new Handler();
	// Sets the flag false again 300 ms later, overriding any true written within that window.
	handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isAdsShowing = false;
			}
		}, 300);

	
	// Starts the next load right away, so isPreloaded is false until it completes. Listeners are
	// told of the collapse only after the reload has been requested.
	preload();
	if(listener!=null) listener.onCrosspromoCollapsed();
}

}
