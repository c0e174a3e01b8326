// Plain stand-in for the MoPub SDK banner view (com.mopub.mobileads.MoPubView).
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Map;

public class MoPubView extends View {
	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);
		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
		void onBannerClicked(MoPubView banner);
		void onBannerExpanded(MoPubView banner);
		void onBannerCollapsed(MoPubView banner);
	}

	private static MoPubErrorCode failNext;
	private BannerAdListener listener;
	private boolean destroyed;

	public MoPubView(Context context) {
		super(context);
	}

	/** Test hook: the next loadAd() of any banner answers onBannerFailed with this code. */
	public static void failNextWith(MoPubErrorCode code) {
		failNext = code;
	}

	/**
	 * Ignored here; the MoPub SDK requests ads for this unit.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setBannerAdListener(BannerAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Extras are dropped here, unlike the SDK, which passes them on to adapters.
	 */
	public void setLocalExtras(Map<String, Object> localExtras) {
	}

	public void loadAd() {
		final MoPubErrorCode error = failNext;
		failNext = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (destroyed || listener == null) return;
				if (error != null) listener.onBannerFailed(MoPubView.this, error);
				else listener.onBannerLoaded(MoPubView.this);
			}
		});
	}

	public void destroy() {
		destroyed = true;
	}
}
