/*
 * An eagerly created singleton that stores the activity and the ad unit IDs chosen for the device
 * size, and acts as a MoPub interstitial listener. When an interstitial reports loaded and
 * mInterstitial is ready, it shows it on the UI thread. isHowAd is set when the ad is shown and
 * cleared 300ms after it is dismissed.
 */
package com.welvevel.android_make_xmascookie.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;

import com.zenlerix.framework.app.base.BaseApplication;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubViewFull implements MoPubInterstitial.InterstitialAdListener{

	private static MoPubViewFull mopubFull = new MoPubViewFull();

	protected Context context;
	protected String  id;
	protected String  crossId;
	protected boolean isHowAd = false;
	protected boolean isResumed = false;
	protected MoPubInterstitial mInterstitial;

	private MoPubViewFull(){
	}

	public static MoPubViewFull getInstance(){
		return mopubFull;
	}

	/**
	 * The activity stored here is later cast back to Activity in onInterstitialLoaded.
	 */
	public void createMopubFull(Activity ac,String idphone,String idtable,String phone,String table){
		context = ac;

		// Tablets use idtable and table. Phones use idphone and phone.
		if(isTablet(ac)){
			id = idtable;
			crossId = table;
		}else{
			id = idphone;
			crossId = phone;
		}
	}

	/**
	 * Nulling the field makes a later onInterstitialLoaded skip the show.
	 */
	public void destroy(){
		if (mInterstitial != null) {
			mInterstitial.destroy();
			mInterstitial = null;
		}
	}

	public MoPubInterstitial getMopubInterstitial() {
		return mInterstitial;
	}

	/**
	 * 是否为平板设备
	 * 
	 * @param context
	 * @return true:平板设备;false:手机设备
	 */
	public static boolean isTablet(Context context) {
		// Same size test as AdsManager.isTablet: a LARGE or XLARGE screenLayout counts as tablet.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}


	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		if(BaseApplication.DEBUG_INFO){
			Log.w("MoPubViewFull", "onInterstitialDismissed");
		}

		// new Handler() binds to the calling thread's Looper. The delay keeps isHowAd true for
		// 300ms after dismissal.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isHowAd = false;				
			}
		}, 300);

	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial,
			MoPubErrorCode errorCode) {
		if(BaseApplication.DEBUG_INFO){
			Log.e("MoPubViewFull", "onInterstitialFailed"+ errorCode);
		}
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		if(BaseApplication.DEBUG_INFO){
			Log.w("MoPubViewFull", "onInterstitialLoaded:"+ interstitial);
		}

		// Shows only if the stored interstitial exists and reports ready; show runs on the UI
		// thread of the stored activity.
		if(mInterstitial != null && mInterstitial.isReady()){
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mInterstitial.show();
				}
			});
		}
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		if(BaseApplication.DEBUG_INFO){
			Log.w("MoPubViewFull", "onInterstitialShown");
		}
		isHowAd = true;
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {

	}

}
