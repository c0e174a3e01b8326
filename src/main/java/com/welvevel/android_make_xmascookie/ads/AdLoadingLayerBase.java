/*
 * A full-screen loading layer that sits on top of the current scene while an interstitial or
 * cross-promo ad is requested and shown. On enter it becomes the AdsManager delegate, asks for the
 * ad and starts a per-frame timer. The timer removes the layer once the ad has reported loaded,
 * expanded or failed after the minimum time, or once the maximum time runs out. If the ad is still
 * on screen at that point, removal waits until the ad collapses. The static s_currentInstance
 * keeps a second layer from stacking on the first, and removal runs a one-shot static callback and
 * then the per-instance exit listener.
 */
package com.welvevel.android_make_xmascookie.ads;

import com.welvevel.android_make_xmascookie.ads.AdsManager.AdsDelegate;
import com.welvevel.android_make_xmascookie.ads.AdsManager.AdsType;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.layers.BaseLayer;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.utils.TargetSelector;

public class AdLoadingLayerBase extends BaseLayer implements AdsDelegate, INodeVirtualMethods {
	/**
	 * The layer currently on screen; showAds creates a new one only while this is null, and
	 * jOnExit and _taskDone clear it.
	 */
	public static AdLoadingLayerBase s_currentInstance = null;
	/**
	 * A one-shot callback that _taskDone runs and then clears; because it is static, it fires for
	 * whichever layer finishes next.
	 */
	public static OnExitCallback lodingDoneCallback = null;
	public AdsManager.AdsType _adLoadType = AdsManager.AdsType.kTypeInterstitialAds;
	
	long _timeEnter;
	boolean _adShowing = false;
	boolean isResume = false;
	boolean _isRequestingLoadAd = false;
	/**
	 * Set when the timer fires while the ad is still visible, so that onAdsCollapsed finishes the
	 * task instead of only clearing _adShowing.
	 */
	boolean _bLoadingCanRemove = false;
	
	TargetSelector tar = null;
	boolean _adLoadDone = false;
	boolean isNeesPopScene = true;
	OnExitCallback exitListener = null;

    AdsManager _ads = null;
    
	public AdLoadingLayerBase() {
        _ads = AdsManager.getInstance();

		this.setJavaVirtualMethods(this);
		
        // Field initializers run before the constructor body, so these values replace the 3 and 15
        // declared below: the layer can leave as soon as the ad reports done, and it waits no more
        // than 5 seconds.
        _loadingMinTime = 0;
        _loadingMaxTime = 5;
       
        Layer currentLayer = Layer.make();
        addChild(currentLayer);
	}
	
	public interface OnExitCallback
	{
		public void onExitCallback();
	}
    /**
     * Does nothing when ads are disabled, when a full-screen ad is already up, or when a layer
     * already exists. Otherwise it builds the subclass reflectively through its no-arg constructor
     * and adds it at z-order 100000. If instantiation fails, the exception is printed and
     * s_currentInstance stays null.
     */
    public static <T extends AdLoadingLayerBase> void showAds(Class<T> cla, boolean bToCross) {
    	if(!InAppBilling.isShowADs()) {
    		return;
    	}
    	
    	if(AdsManager.getInstance().isFullScreenShowing()) {
    		return;
    	}
    	
    	if(s_currentInstance == null) {
    		try {
    			s_currentInstance = cla.newInstance();
    			s_currentInstance.isResume = false;
                s_currentInstance._adLoadType = bToCross ? AdsType.kTypeCrossPromoAds : AdsType.kTypeInterstitialAds;
				BaseActivity.currentScene.addChild(s_currentInstance,100000);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

    	}
	}
	public void jOnExit() {
        // Detaching the delegate stops AdsManager from calling back into a layer that has left the
        // scene.
        _ads.setAdsDelegate(null);
		s_currentInstance = null;
	}
	protected void loadAd(boolean bConsiderCross)
    {
        loadAd(bConsiderCross ? AdsType.kTypeCrossPromoAds : AdsType.kTypeInterstitialAds); 
    } 
	@Override
	public void jOnEnter() {
        _ads.setAdsDelegate(this);
		s_currentInstance = this;
        // The selector calls _timeCheckSchedule and is scheduled with an interval of 0 just below;
        // _timeEnter is the reference point for the elapsed time.
        tar = new TargetSelector(this, "_timeCheckSchedule(float)", new Object[]{0});
		_timeEnter = System.currentTimeMillis();	
		schedule(tar,0);
		loadAd(_adLoadType);
	}
	@Override
    protected boolean onBackButton () {
		return true;
	}
	@Override
	public void jDraw() {
		
	}
	@Override
	public void jOnEnterTransitionDidFinish() {
		
	}
	/**
	 * Once the minimum time has passed, a finished load takes precedence over the timeout. With
	 * min 0 and max 5, a load reported at 1.2s reaches _adLoadInTime on the next tick, and if
	 * nothing is reported, _adLoadTimeOut is reached at 5.0s.
	 */
	public void _timeCheckSchedule(float d) {
		long lNow = System.currentTimeMillis();
		float lTimePasses = (lNow-_timeEnter)/1000f;
		if (lTimePasses>=_loadingMinTime && _adLoadDone) {
			_adLoadInTime();
		}
		else if (lTimePasses>=_loadingMaxTime) {
			_adLoadTimeOut();
		}
	}
	float _loadingMinTime = 3;
	float _loadingMaxTime = 15;
	public void loadAd(AdsType adsType) {
	    _adLoadType = adsType;
	    // The flag is true after showad returns, so a later onAdsLoaded for this type tries show
	    // again once the ad is ready.
	    _isRequestingLoadAd = false;
        _ads.showad(_adLoadType);
		_isRequestingLoadAd = true ; 
		// A background thread resets isResume to false after about 300ms.
		new Thread(){
        	public void run() {
        		try {
					sleep(300);
				} catch (InterruptedException e) {
				} 
        		isResume = false;
        	};
        }.start();
	}
	/**
	 * If the ad is not visible, the layer finishes now; otherwise finishing is deferred to
	 * onAdsCollapsed.
	 */
	void _adLoadInTime() {
		if (!_adShowing) {
			_taskDone();
		}
		else {
			_bLoadingCanRemove = true;
		}
	}
	void _adLoadTimeOut() {
		if (!_adShowing) {
			_taskDone();
		}
		else {
			_bLoadingCanRemove = true;
		}
	}
	/**
	 * The order is: stop the timer, detach the delegate, leave the scene, clear the static, then
	 * run the callbacks. Because s_currentInstance is already null, a callback can call showAds
	 * again.
	 */
	void _taskDone() {
		unschedule(tar);	
		_ads.setAdsDelegate(null);
		BaseActivity.currentScene.removeChild(this, true);
		s_currentInstance = null;		
		if (lodingDoneCallback!=null) {
			lodingDoneCallback.onExitCallback();
		}
		lodingDoneCallback = null;
		if (exitListener!=null) {
			exitListener.onExitCallback();
		}
	}
	public void setNeedPopScene(boolean isNeed){
		isNeesPopScene = isNeed;
	}
	public void setOnExitCallback(OnExitCallback call){
		exitListener = call;
	}
	@Override
	public void onAdsClicked(AdsType type) {
		
	}
	@Override
	public void onAdsExpanded(AdsType type) {
		// Expansion counts as loaded and marks the ad as visible, so the timer defers removal.
		if(this._adLoadType == type){
			_adLoadDone = true;
			_adShowing = true;
		}
	}

	@Override
	public void onAdsCollapsed(AdsType type) {
		if(this._adLoadType == type){
			// If the timer has already fired, the layer finishes now. Otherwise clearing
			// _adShowing lets the next timer tick finish it, because _adLoadDone is already true.
			if (_bLoadingCanRemove) {
				_taskDone();
			}
			else {
				_adShowing = false;
			}
		}
	}

	@Override
	public void onAdsLoadFailed(AdsType type) {
		// A failed load counts as done, so the layer leaves on the first tick after the minimum
		// time.
		if(this._adLoadType == type){
			_adLoadDone = true;
		}
	}

	@Override
	public void onAdsLoaded(AdsType type) {
		// Events for the other ad type are ignored.
		if(this._adLoadType == type){
            if (this._isRequestingLoadAd){
			    _ads.showad(type);
            } 	
		}
	}
	@Override
	public void onAdsRewarded(AdsType type) {

	}

}
