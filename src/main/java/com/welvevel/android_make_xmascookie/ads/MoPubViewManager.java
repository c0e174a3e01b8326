/*
 * An eagerly created singleton that adds a MoPub banner to the bottom of the activity, sized for
 * phone or tablet. It shows and hides the banner on the UI thread according to the ad purchase
 * check. It also remembers whether the banner should be visible, so that a loading layer can pause
 * it and later restore it. Each time the banner loads, it sets the global AD_HEIGHT from the
 * screen density and asks AdSpritePositionManager to reposition the sprites registered through
 * this class.
 */
package com.welvevel.android_make_xmascookie.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout.LayoutParams;

import com.amazon.device.ads.AdSize;
import com.common.android.utils.Utils;
import com.welvevel.android_make_xmascookie.Application;
import com.zenlerix.framework.Ad.AdSpritePositionManager;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.mopub.mobileads.AmazonAdBanner;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.wiyun.engine.nodes.Node;

import java.util.HashMap;
import java.util.Map;

public class MoPubViewManager implements MoPubView.BannerAdListener {

	private static MoPubViewManager mopview = new MoPubViewManager();

	private LayoutParams layoutParams;
	private MoPubView moPubView;
	private Activity act;
	private AdSpritePositionManager positionManager;
	private MoPubViewManager(){
		positionManager = AdSpritePositionManager.getInstance();
	}

	public static MoPubViewManager getInstance(){
		return mopview;
	}

	/**
	 * Set by showAd and cleared by hideAd; pauseBanner leaves it alone, so resumeBanner knows
	 * whether to bring the banner back.
	 */
	boolean shouldBannerShow = false;
	/**
	 * Must be called before the other methods, which do nothing while moPubView is null; the
	 * activity kept here is later used for UI-thread posts and for display metrics.
	 */
	public void createad(Activity ac, String idphone,String idtable){
		String id = idphone;
		if(Application.isTablet(ac)){
			id = idtable;
		}
		act = ac;
		moPubView = new MoPubView(ac);
		moPubView.setAdUnitId(id); 
		moPubView.setBannerAdListener(this);  

		DisplayMetrics dm = ac.getResources().getDisplayMetrics();
		Log.i("DisplayMetrics", "DisplayMetrics  dpi = " + dm.densityDpi);

		// The height in dp is 50 on phones and 90 on tablets, multiplied by density. A phone at
		// density 2.0 gets a 100px tall bar.
		float d = 50;
		if(Utils.isTablet(ac)){
			d = 90;
		}
		layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 
				(int)(dm.density * d), 
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
				); 


		 // The Amazon banner size is matched to the chosen height: 600x90 on tablets and 300x50 on
		 // phones.
		 Map<String, Object> localExtras = new HashMap<String, Object>(); 
		 if(Application.isTablet(ac)){
			 localExtras.put(AmazonAdBanner.STR_ADSIZE, AdSize.SIZE_600x90);
		 }else{
			 localExtras.put(AmazonAdBanner.STR_ADSIZE, AdSize.SIZE_300x50);
		 }
		 moPubView.setLocalExtras(localExtras);


		// addContentView places the banner on top of the existing content rather than replacing
		// it.
		ac.addContentView(moPubView, layoutParams);
	}


	/**
	 * When ads are disabled this hides the banner, so shouldBannerShow becomes false.
	 */
	public void showAd(){
		if(moPubView != null){
			if(InAppBilling.isShowADs()){
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						moPubView.loadAd();	
				     	moPubView.setVisibility(View.VISIBLE);
				     	shouldBannerShow = true;
					}
				});
			}
			else{
				hideAd();
			}
		}
	}
	public void hideAd(){
		if(moPubView != null){
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					moPubView.setVisibility(View.GONE);
					shouldBannerShow = false;
				}
			});
		}
	}

	/**
	 * The activity is also dropped, so it is not held after destroy.
	 */
	public void destroy(){
		if(moPubView != null){
			moPubView.destroy();
			moPubView = null;
			act = null;
		}
	}

	public void addNeedChangePositionSprite(Node sp){
		positionManager.addAdSprite(sp);
	}

	public void removeNeedChangePositionSprite(Node sp){
		positionManager.removAdSprite(sp);
	}

	public void updateAdSpritePosition(){
		positionManager.updateAdSpritePosition();
	}

	@Override
	public void onBannerClicked(MoPubView banner) {

		if(BaseApplication.DEBUG_INFO){
			Log.w("MoPubViewManager", "onBannerClicked:"+ banner);
		}

	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {
		if(BaseApplication.DEBUG_INFO){
			Log.w("MoPubViewManager", "onBannerCollapsed:"+ banner);
		}
	}

	@Override
	public void onBannerExpanded(MoPubView banner) {
		if(BaseApplication.DEBUG_INFO){
			Log.w("MoPubViewManager", "onBannerExpanded:"+ banner);
		}
	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {

		if(BaseApplication.DEBUG_INFO){
			Log.w("MoPubViewManager", "onBannerFailed:"+ banner + "       arg1:" + errorCode);
		}
	}

	@Override
	public void onBannerLoaded(MoPubView banner) {
		// The density buckets give 90, 80, 75 or 50. For example, 240dpi is under 250 and gives
		// 75, and a tablet adds 10 to make 85; 320dpi gives 50.
		DisplayMetrics dm = act.getResources().getDisplayMetrics();
		if ( dm.densityDpi < 160 ) { // <= ldpi
			BaseApplication.AD_HEIGHT = 90;
		}
		else if ( dm.densityDpi < 220 ) { // <= mdpi
			BaseApplication.AD_HEIGHT = 80;
		}
		else if ( dm.densityDpi < 250 ) { // <= hdpi
			BaseApplication.AD_HEIGHT = 75;
		}else{ // xhdpi
			BaseApplication.AD_HEIGHT = 50;
		}
		
		if ( Application.isTablet(act) ) {
			BaseApplication.AD_HEIGHT +=10;
		}
		
		// Registered sprites are moved using the new AD_HEIGHT.
		positionManager.updateAdSpritePosition();
	}

	public void resumeBanner(){
		if(moPubView != null && shouldBannerShow ){
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					moPubView.loadAd();	
					moPubView.setVisibility(View.VISIBLE);
				}
			});
		}
	}
	
	/**
	 * Loads a fresh ad but keeps it hidden and leaves shouldBannerShow unchanged, so resumeBanner
	 * can restore the earlier state.
	 */
	public void pauseBanner(){
		if(moPubView != null){
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					moPubView.loadAd();		
					moPubView.setVisibility(View.GONE);
				}
			});
		}
	}
}
