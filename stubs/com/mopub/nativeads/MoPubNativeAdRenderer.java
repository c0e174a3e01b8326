// Plain stand-in for the MoPub SDK native ad renderer (com.mopub.nativeads.MoPubNativeAdRenderer).
package com.mopub.nativeads;

public class MoPubNativeAdRenderer {
	/** The views it fills. */
	public final ViewBinder viewBinder;

	public MoPubNativeAdRenderer(ViewBinder viewBinder) {
		this.viewBinder = viewBinder;
	}
}
