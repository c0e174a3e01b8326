// Plain stand-in for the MoPub SDK native ad renderer (com.mopub.nativeads.MoPubNativeAdRenderer).
package com.mopub.nativeads;

public class MoPubNativeAdRenderer {
	public MoPubNativeAdRenderer(ViewBinder viewBinder) {
	}
}
