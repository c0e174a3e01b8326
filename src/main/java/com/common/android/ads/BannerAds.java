package com.common.android.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.common.android.ads.listener.BannerAdsListener;
import com.common.android.ads.tools.AdsTools;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.MoPubView.BannerAdListener;

/**
 * Keeps one banner view in the current Activity's content frame and forwards MoPub banner events
 * to a BannerAdsListener. The context given must be an Activity, because it is cast to one for
 * view lookup and UI-thread posting.
 */
@SuppressLint("InlinedApi")
public class BannerAds implements BannerAdListener {
	
	/**
	 * metadata key holding ads unit id, phone portion must be ad unit id.
	 */
	public static final String PHONE_BANNER_KEY			= "MoPub_phone_banner";
	/**
	 * metadata key holding ads unit id, tablet portion must be ad unit id.
	 */
	public static final String TABLET_BANNER_KEY		= "MoPub_tablet_banner";
	
	/**
	 * Constant variables used for banner ads location
	 */
	public final static class LAYOUT_TYPE{
		/**
		 * These values are only read by setLayout(int). Any other value leaves the current gravity
		 * unchanged.
		 */
		public static final int kLayoutTopLeft				= 160;
		public static final int kLayoutTopCenter			= 161;
		public static final int kLayoutTopRight				= 162;
		public static final int kLayoutCenterLeft			= 163;
		public static final int kLayoutCenter				= 164;
		public static final int kLayoutCenterRight			= 165;
		public static final int kLayoutBottomLeft			= 166;
		public static final int kLayoutBottomCenter			= 167;
		public static final int kLayoutBottomRight			= 168;
	}
	
	/* instance variable */
	protected static BannerAds instance = null;
	protected Context context;
	
	protected MoPubView banner;
	protected ViewGroup adViewContainer; 
	protected BannerAdsListener listener;
	
	protected boolean isDebug;
	/**
	 * Defaults to true, so a loaded banner is attached without an explicit show() call.
	 */
	private boolean isAutoShow = true;
	protected FrameLayout.LayoutParams bannerAdViewLayoutParams;
	
	/**
	 * Throws ClassCastException if context is not an Activity.
	 */
	protected BannerAds(Context context) {
		this.context = context;
		isDebug = false;

		// This is the Activity's root content frame, so the banner is drawn over the existing
		// layout.
		adViewContainer = (ViewGroup)((Activity) context).findViewById(android.R.id.content);
		// Docks the banner to the bottom until setLayout(int) picks another position.
		bannerAdViewLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		initBannerView();
	}
	
	/**
	 * The context is used only on the first call. Later calls return the banner bound to the first
	 * Activity until onDestroy clears the instance.
	 */
	public static BannerAds getInstance(final Context context) {
		if(instance == null) {
			instance = new BannerAds(context);
		}
		return instance;
	}
	
	/**
	 * Picks the tablet or phone ad unit id from manifest metadata. Runs on construction and again
	 * from preload when the banner is null.
	 */
	protected void initBannerView() {
		banner = new MoPubView(context);
		banner.setBannerAdListener(this);
		
		if(AdsTools.isTablet(context)) {
			banner.setAdUnitId(AdsTools.getMetaData(context, TABLET_BANNER_KEY));
		} else {

			banner.setAdUnitId(AdsTools.getMetaData(context, PHONE_BANNER_KEY));

		}
	}
	
	/**
	 * 	 
	 * @param listener - receiver of banner ads events.
	 */
	public void setAdsListener(BannerAdsListener listener) {
		this.listener = listener;
	}
	
	/**  
	 * 
	 * Start loading banner ads. If isAutoShow is TRUE, 
	 * ads will be automatically shown on the screen.
	 * Only one banner ads view is kept, created again if missing.
	 */
	public void preload() {
		if(isDebug) Log.i(this.getClass().getName(), "JavaLog preload Banner Ads.");
		
		// WARNING: always run on UI thread before actually working with views. 
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(banner == null) {
					initBannerView();
				}
				// Each call starts a new request on the same view. Auto-show happens later in
				// onBannerLoaded, not here.
				banner.loadAd();
			}
		});
	}
	
	/**
	 * Add and show banner views onto the current view.
	 */
	public void show() {
		if(isDebug) Log.i(this.getClass().getName(), "JavaLog show Banner Ads.");
		// An unattached banner is added to the container; an attached one is only made visible. In
		// both cases the listener is told right away, on the caller's thread, which can be before
		// the posted view change has run.
		if(banner != null && banner.getParent() == null) {
			// WARNING: always run on UI thread before actually working with views. 
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// This replaces any params set through setLayout(int, int) with the gravity
					// params before attaching.
					banner.setLayoutParams(bannerAdViewLayoutParams);
					adViewContainer.addView(banner);
				}
			});

			if(listener != null) listener.onBannerExpanded();
		} 
		
		else if(banner != null) {
			// WARNING: always run on UI thread before actually working with views. 
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					banner.setVisibility(View.VISIBLE);
				}
			});

			if(listener != null) listener.onBannerExpanded();
		}
	}	
	
	/**
	 * When set true, the BannerAds will be shown immediately when loaded ads
	 * Default is true. 
	 * @param isAutoShow - value that indicate set this for automatically show when ads loaded.
	 */
	public void setAutoShow(boolean isAutoShow) {
		this.isAutoShow = isAutoShow;
	}
	
	/**
	 * Default false. Enabled logs for developer debugging. 
	 * @param isDebug - Value of logs true to showed log or false log will hidden.
	 */
	public void setDebugMode(boolean isDebug) {
		this.isDebug = isDebug;
	}
	
	public boolean isAutoShow() {
		return isAutoShow;
	}
	
	/**
	 * Controls the visibility of the banner ads. When true, banner ads will be visible. Otherwise, false will make it invisible.
	 * @param isVisible - Value of visibility true to showed banner ads or false banner ads will hidden.
	 */
	public void setVisible(boolean isVisible) {
		if(isDebug) Log.i(this.getClass().getName(), "JavaLog set Banner Ads visible. visibiliy = "+ isVisible);
		// INVISIBLE keeps the banner's layout space, unlike GONE.
		final int visibilityValue = isVisible ? View.VISIBLE : View.INVISIBLE;
		
		if(banner != null) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					banner.setVisibility(visibilityValue);
				}
			});
		}
	}
	
	/**
	 * Remove banner ads view from the current view entirely.
	 */
	public void remove() {
		if(isDebug) Log.i(this.getClass().getName(), "JavaLog remove Banner Ads.");
		// Only acts when attached, so calling remove twice reports onBannerCollapsed once.
		if(banner != null && banner.getParent() != null) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adViewContainer.removeView(banner);
				}
			});

			if(listener != null) listener.onBannerCollapsed();
		}
	}
	
	/**
	 * Set custom display banner position with a given of x and y axis position in pixel. 
	 * @param xPosition - x value position in pixel.
	 * @param yPosition - y value position in pixel.
	 */
	public void setLayout(final int xPosition, final int yPosition){
		// WRAP_CONTENT is -2, so the right and bottom margins come out two less than x and y. For
		// example, x=10 and y=20 give margins 10, 20, 8 and 18.
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	    margin.setMargins(xPosition, yPosition, xPosition + margin.width, yPosition + margin.height);
	    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(margin);
	    banner.setLayoutParams(layoutParams);
	}
	
	/**
	 * Set position of banner ads with given of a few standard position. 
	 * @param layoutType - integer generic value of standard banner ads position param.<br> 
	 * 					   <ul>
	 * 							<li>- LAYOUT_TYPE.kLayoutTopLeft
	 * 							<li>- LAYOUT_TYPE.kLayoutTopCenter
	 * 							<li>- LAYOUT_TYPE.kLayoutTopRight
	 * 							<li>- LAYOUT_TYPE.kLayoutCenterLeft
	 * 							<li>- LAYOUT_TYPE.kLayoutCenter
	 * 							<li>- LAYOUT_TYPE.kLayoutCenterRight
	 * 							<li>- LAYOUT_TYPE.kLayoutBottomLeft
	 * 							<li>- LAYOUT_TYPE.kLayoutBottomCenter
	 * 							<li>- LAYOUT_TYPE.kLayoutBottomRight.
	 * 					   </ul>
	 */
	public void setLayout(int layoutType) {
		// This is null after onDestroy, so recreate it with the bottom default.
		if(bannerAdViewLayoutParams == null) {
			bannerAdViewLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		}
		
		switch(layoutType){
			case LAYOUT_TYPE.kLayoutTopLeft		: bannerAdViewLayoutParams.gravity = Gravity.TOP | Gravity.LEFT; break;
			case LAYOUT_TYPE.kLayoutTopCenter	: bannerAdViewLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL; break;
			case LAYOUT_TYPE.kLayoutTopRight	: bannerAdViewLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT; break;
			case LAYOUT_TYPE.kLayoutCenterLeft	: bannerAdViewLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT; break;
			case LAYOUT_TYPE.kLayoutCenter		: bannerAdViewLayoutParams.gravity = Gravity.CENTER; break;
			case LAYOUT_TYPE.kLayoutCenterRight	: bannerAdViewLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT; break;
			case LAYOUT_TYPE.kLayoutBottomLeft	: bannerAdViewLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT; break;
			case LAYOUT_TYPE.kLayoutBottomCenter: bannerAdViewLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; break;
			case LAYOUT_TYPE.kLayoutBottomRight	: bannerAdViewLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT; break;
		}
		// Takes effect at once if attached; otherwise show() applies the same params when
		// attaching.
		banner.setLayoutParams(bannerAdViewLayoutParams);
	}
	
	/**
	 * Remove from view and clear cache object and freezing its resource
	 */
	public void onDestroy() {
		// Must run before context and adViewContainer are cleared, since remove() posts through
		// the Activity.
		remove();
		// Stops its loading and lets go of the Activity it was made with.
		if(banner != null) banner.destroy();
		
		context = null;
		adViewContainer = null;
		bannerAdViewLayoutParams = null;
		// Lets the next getInstance build a banner for a new Activity.
		instance = null;
	}
	
	/*
	 * IMPORTANT: Interface Implementation
	 */
	
	/**
	 * Event for ads request succeed
	 */
	@Override
	public void onBannerLoaded(MoPubView banner) {
		if(isDebug) Log.i(this.getClass().getName(), "JavaLog  onBannerLoaded. auto show : " + isAutoShow);
		
		// show() is a no-op beyond visibility if the banner is already attached.
		if(isAutoShow) {
			show();
		}
		if(listener != null) listener.onBannerLoaded();
	}
	
	/**
	 * Event for ads request got error
	 */
	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		if(isDebug) Log.i(this.getClass().getName(), "JavaLog onBannerFailed errorCode = " + errorCode.toString());
		
		 if(listener != null) {
			 // MoPub codes map one-to-one onto AdsErrorCode. Any code not listed is reported as
			 // UNSPECIFIED.
			 switch(errorCode){
		        case NO_FILL			:	this.listener.onBannerFailed(AdsErrorCode.NO_FILL);break;
		        case SERVER_ERROR		:	this.listener.onBannerFailed(AdsErrorCode.SERVER_ERROR);break;
		        case CANCELLED			:	this.listener.onBannerFailed(AdsErrorCode.CANCELLED);break;
		        case ADAPTER_NOT_FOUND	:	this.listener.onBannerFailed(AdsErrorCode.ADAPTER_NOT_FOUND);break;
		        case NETWORK_TIMEOUT	:	this.listener.onBannerFailed(AdsErrorCode.NETWORK_TIMEOUT);break;
		        case NETWORK_NO_FILL	:	this.listener.onBannerFailed(AdsErrorCode.NETWORK_NO_FILL);break;
		        case NETWORK_INVALID_STATE	:	this.listener.onBannerFailed(AdsErrorCode.NETWORK_INVALID_STATE);break;
		        case VIDEO_CACHE_ERROR	:	this.listener.onBannerFailed(AdsErrorCode.VIDEO_CACHE_ERROR);break;
		        case VIDEO_DOWNLOAD_ERROR	:	this.listener.onBannerFailed(AdsErrorCode.VIDEO_DOWNLOAD_ERROR);break;
		        case VIDEO_NOT_AVAILABLE:	this.listener.onBannerFailed(AdsErrorCode.VIDEO_NOT_AVAILABLE);break;
		        case VIDEO_PLAYBACK_ERROR:	this.listener.onBannerFailed(AdsErrorCode.VIDEO_PLAYBACK_ERROR);break;
		        case UNSPECIFIED:	this.listener.onBannerFailed(AdsErrorCode.UNSPECIFIED);break;
		        default: this.listener.onBannerFailed(AdsErrorCode.UNSPECIFIED);break;
			 }
		 }
	}
	
	/**
	 * Event for ads clicked
	 */
	@Override
	public void onBannerClicked(MoPubView banner) {
		if(isDebug) Log.i(this.getClass().getName(), "JavaLog onBannerClicked.");
		
		if(listener != null) listener.onBannerClicked();
	}
	
	/**
	 * Event for ads capture or expanded
	 */
	@Override
	public void onBannerExpanded(MoPubView banner) {
		if(isDebug) Log.i(this.getClass().getName(), "JavaLog onBannerExpanded.");
		
		if(listener != null) listener.onBannerExpanded();
	}
	
	/**
	 * Event for ads compressed to normal
	 */
	@Override
	public void onBannerCollapsed(MoPubView banner) {
		if(isDebug) Log.i(this.getClass().getName(), "JavaLog onBannerCollapsed.");
		
		if(listener != null) listener.onBannerCollapsed();
	}

}
