/*
 * Manages one 300x250 dp MoPub banner overlaid, centered, on the Activity's content view. The
 * constructor sizes the layout params and creates the MoPubView. preload() starts a load, and
 * onBannerLoaded calls show() while auto-show is on; show() attaches the view the first time and
 * afterwards only makes it visible. remove() detaches the view but keeps it, so a later show() can
 * add it back. onDestroy() releases the view and clears the singleton, so the next getInstance
 * builds a new one. Load, attach, visibility and removal steps are posted to the UI thread.
 */
package com.common.android.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.common.android.ads.listener.RectAdsListener;
import com.common.android.ads.tools.AdsTools;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class RectAds implements MoPubView.BannerAdListener {

	public static final String TABLET_RECT_KEY = "MoPub_tablet_rect";
	public static final String PHONE_RECT_KEY = "MoPub_phone_rect";

	protected RectAdsListener listener;
	protected static RectAds bannerInstance;

	protected Context context;
	protected boolean isDebug;
	protected MoPubView adsView;
	protected ViewGroup adViewContainer;
	protected FrameLayout.LayoutParams rectAdViewLayoutParams;
	/**
	 * Defaults to true, so a loaded banner shows unless setAutoShow(false) is called before the
	 * load finishes.
	 */
	private boolean isAutoShow = true;

	protected RectAds(Context context) {
		this.context = context;
		this.isDebug = false;
		// Needs context to be an Activity whose content view already exists, since the banner is
		// later added to this root as an overlay.
		this.adViewContainer = (ViewGroup) ((Activity) context)
				.findViewById(android.R.id.content);

		// Converts 300x250 dp to pixels, truncating. For example, density 2.0 gives 600x500 px and
		// density 1.5 gives 450x375 px.
		float density = context.getResources().getDisplayMetrics().density;
		int width, height;
		width = (int) (300 * density);
		height = (int) (250 * density);
		rectAdViewLayoutParams = new LayoutParams(width, height, Gravity.CENTER);

		initAdsView();
	}

	protected void initAdsView() {
		adsView = new MoPubView(context);
		adsView.setBannerAdListener(this);

		if (AdsTools.isTablet(context))
			adsView.setAdUnitId(AdsTools.getMetaData(context, TABLET_RECT_KEY));
		else
			adsView.setAdUnitId(AdsTools
					.getMetaData(context, PHONE_RECT_KEY));
	}

	public static RectAds getInstance(Context context) {
		// Only the first context is kept until onDestroy clears bannerInstance.
		if (bannerInstance == null)
			bannerInstance = new RectAds(context);

		return bannerInstance;
	}

	public void setAdsListener(RectAdsListener listener) {
		this.listener = listener;
	}

	public void preload() {
		if (isDebug)
			Log.i(getClass().getName(), "JavaLog preload Rect ads.");

		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (adsView == null)
					initAdsView();
				adsView.loadAd();
			}
		});
	}

	public void show() {
		if (isDebug)
			Log.i(getClass().getName(), "JavaLog show Rect ads.");

		// getParent() tells whether the view is attached. An unattached view is added with the
		// centered params, while an attached one is only made visible again, for example after
		// setVisible(false). In both cases onRectExpanded fires at once, before the posted UI work
		// has run.
		if (adsView != null && adsView.getParent() == null) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adViewContainer.addView(adsView, rectAdViewLayoutParams);
				}
			});

			if (listener != null)
				listener.onRectExpanded();
		} else if (adsView != null) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adsView.setVisibility(View.VISIBLE);
				}
			});
			if (listener != null)
				listener.onRectExpanded();
		}
	}

	public void setAutoShow(boolean auto) {
		isAutoShow = auto;
	}

	public boolean isAutoShow() {
		return isAutoShow;
	}

	public void setDebugMode(boolean debug) {
		isDebug = debug;
	}

	public void setVisible(boolean visibility) {
		if (isDebug)
			Log.i(getClass().getName(),
					"JavaLog set Rect Ads visible. visibiliy = " + visibility);

		// INVISIBLE rather than GONE, so the hidden banner keeps its place in the container.
		final int vis = (visibility) ? View.VISIBLE : View.INVISIBLE;
		if (adsView != null) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adsView.setVisibility(vis);
				}
			});
		}
	}

	public void remove() {
		if (isDebug)
			Log.i(getClass().getName(), "JavaLog remove Rect ads.");

		// Only an attached view is removed and reported as collapsed, and the MoPubView itself is
		// kept for the next show().
		if (adsView != null && adsView.getParent() != null) {

			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adViewContainer.removeView(adsView);
				}
			});

			if (listener != null)
				listener.onRectCollapsed();
		}
	}

	public void onDestroy() {
		// remove() runs first because it needs context to reach the UI thread, so the fields are
		// cleared only after it.
		remove();
		if (adsView != null)
			adsView.destroy();

		context = null;
		adViewContainer = null;
		rectAdViewLayoutParams = null;
		bannerInstance = null;
	}

	@Override
	public void onBannerLoaded(MoPubView banner) {
		if (isDebug)
			Log.i(getClass().getName(), "JavaLog onRectLoaded.");

		// With auto-show on, each successful load calls show(), so a second load takes the visible
		// branch and fires onRectExpanded again.
		if (isAutoShow)
			show();

		if (listener != null)
			listener.onRectLoaded();
	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		if (isDebug)
			Log.i(getClass().getName(), "JavaLog onRectLoadFailed errorCode: "
					+ errorCode.toString());

		if (listener != null) {
			// Each listed MoPub code maps to the AdsErrorCode of the same name, and anything else
			// reports UNSPECIFIED.
			switch (errorCode) {
			case NO_FILL:
				listener.onRectFailed(AdsErrorCode.NO_FILL);
				break;
			case SERVER_ERROR:
				listener.onRectFailed(AdsErrorCode.SERVER_ERROR);
				break;
			case CANCELLED:
				listener.onRectFailed(AdsErrorCode.CANCELLED);
				break;
			case ADAPTER_NOT_FOUND:
				listener.onRectFailed(AdsErrorCode.ADAPTER_NOT_FOUND);
				break;
			case NETWORK_TIMEOUT:
				listener.onRectFailed(AdsErrorCode.NETWORK_TIMEOUT);
				break;
			case NETWORK_NO_FILL:
				listener.onRectFailed(AdsErrorCode.NETWORK_NO_FILL);
				break;
			case NETWORK_INVALID_STATE:
				listener.onRectFailed(AdsErrorCode.NETWORK_INVALID_STATE);
				break;
			case VIDEO_CACHE_ERROR:
				listener.onRectFailed(AdsErrorCode.VIDEO_CACHE_ERROR);
				break;
			case VIDEO_DOWNLOAD_ERROR:
				listener.onRectFailed(AdsErrorCode.VIDEO_DOWNLOAD_ERROR);
				break;
			case VIDEO_NOT_AVAILABLE:
				listener.onRectFailed(AdsErrorCode.VIDEO_NOT_AVAILABLE);
				break;
			case VIDEO_PLAYBACK_ERROR:
				listener.onRectFailed(AdsErrorCode.VIDEO_PLAYBACK_ERROR);
				break;
			case UNSPECIFIED:
				listener.onRectFailed(AdsErrorCode.UNSPECIFIED);
				break;
			default:
				listener.onRectFailed(AdsErrorCode.UNSPECIFIED);
				break;
			}
		}
	}

	@Override
	public void onBannerClicked(MoPubView banner) {
		if (isDebug)
			Log.i(getClass().getName(), "JavaLog onRectClicked.");

		if (listener != null)
			listener.onRectClicked();
	}

	/**
	 * MoPub's expanded and collapsed events reuse the same listener callbacks that show() and
	 * remove() fire.
	 */
	@Override
	public void onBannerExpanded(MoPubView banner) {
		if (isDebug)
			Log.i(getClass().getName(), "JavaLog onRectrExpanded.");

		if (listener != null)
			listener.onRectExpanded();
	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {
		if (isDebug)
			Log.i(getClass().getName(), "JavaLog onRectrCollapsed.");

		if (listener != null)
			listener.onRectCollapsed();
	}

}
