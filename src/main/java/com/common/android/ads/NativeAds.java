/*
 * Builds a MoPub stream ad placer for native ads from layout and view ids set by the caller, then
 * requests ads into it. inflate(), addExtras() and addExtra() only store values. The placer and
 * its renderer are created on the first show() and keep those values from then on, so later
 * changes to ids or extras do not reach the renderer. Load notifications come back through
 * onAdLoaded and are forwarded to the NativeAdsListener.
 */
package com.common.android.ads;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;

import com.common.android.ads.listener.NativeAdsListener;
import com.common.android.ads.tools.AdsTools;
import com.mopub.nativeads.MoPubNativeAdLoadedListener;
import com.mopub.nativeads.MoPubNativeAdRenderer;
import com.mopub.nativeads.MoPubStreamAdPlacer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class NativeAds implements MoPubNativeAdLoadedListener {
	public static final String TABLET_NATIVE_KEY = "MoPub_tablet_native";
	public static final String PHONE_NATIVE_KEY = "MoPub_phone_native";
	protected static NativeAds instance = null;

	protected NativeAdsListener mListener;
	protected Context context;
	protected RequestParameters mRequestParameters;
	protected String mUnitId;
	/**
	 * View ids for the ViewBinder, which stay 0 until inflate() sets them.
	 */
	protected int layoutId, titleId, textId, mainImageId, iconImageId,
			callToActionId;

	@NonNull
	protected Map<String, Integer> extras;

	protected MoPubStreamAdPlacer mStreamAdPlacer;

	protected NativeAds(Context context) {
		this.context = context;
		this.extras = new HashMap<String, Integer>();
	}

	/**
	 * Only the first context is kept, and later calls return the existing instance whatever they
	 * pass. Nothing in this class clears instance.
	 */
	public static NativeAds getInstace(Context c) {
		if (instance == null) {
			instance = new NativeAds(c);
		}
		return instance;
	}

	/**
	 * The context must be an Activity, because the placer is built from a cast to one.
	 */
	protected void initNativeAds() {
		if (AdsTools.isTablet(context))
			mUnitId = AdsTools.getMetaData(context, TABLET_NATIVE_KEY);
		else
			mUnitId = AdsTools.getMetaData(context, PHONE_NATIVE_KEY);

		mStreamAdPlacer = new MoPubStreamAdPlacer((Activity) context);

		MoPubNativeAdRenderer moPubNativeAdRenderer = new MoPubNativeAdRenderer(
				new ViewBinder.Builder(layoutId).titleId(titleId).textId(textId)
						.mainImageId(mainImageId).iconImageId(iconImageId).callToActionId(callToActionId).addExtras(extras).build());

		mStreamAdPlacer.registerAdRenderer(moPubNativeAdRenderer);
		mStreamAdPlacer.setAdLoadedListener(this);
	}

	public void show() {
		if (mStreamAdPlacer == null)
			initNativeAds();

		// Each call builds a new request with no location, a fixed keyword and five desired
		// assets, then asks the placer to load ads for the chosen unit id.
		final Location mLocation = null;
		final EnumSet<RequestParameters.NativeAdAsset> mDesiredAssets = EnumSet
				.of(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT,
						RequestParameters.NativeAdAsset.ICON_IMAGE, RequestParameters.NativeAdAsset.MAIN_IMAGE,
						RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
		// RequestParameters 객체 생성
		mRequestParameters = new RequestParameters.Builder()
				.location(mLocation).keywords("key_native")
				.desiredAssets(mDesiredAssets).build();
		// 초기화 옵션을 사용하여 광고 요청하기
		mStreamAdPlacer.loadAds(mUnitId, mRequestParameters);
	}

	public void setAdsListener(NativeAdsListener listener) {
		mListener = listener;
	}

	public void inflate(int layout, int icon, int image, int title, int text,
			int cta) {
		this.layoutId = layout;
		this.titleId = title;
		this.textId = text;
		this.callToActionId = cta;
		this.mainImageId = image;
		this.iconImageId = icon;
	}

	public void addExtras(Map<String, Integer> extras) {
		// Replaces the current map with a copy, dropping any keys added earlier through addExtra.
		// A null argument throws from the HashMap copy constructor.
		this.extras = new HashMap<String, Integer>(extras);
	}

	public void addExtra(String key, int value) {
		this.extras.put(key, value);
	}

	@Override
	public void onAdLoaded(int position) {
		// The position is not passed on, so the listener only learns that some ad loaded.
		if (mListener != null)
			mListener.onNativeLoaded();
	}

	@Override
	public void onAdRemoved(int position) {
	}
}
