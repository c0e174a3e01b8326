/*
 * A lazily created singleton that wraps the interstitial and cross-promo SDK objects and registers
 * itself as the listener for both. It forwards each SDK event to a single AdsDelegate, tagged with
 * the matching AdsType. Expand and collapse events also keep a count of full-screen ads on screen,
 * which AdLoadingLayerBase.showAds reads before starting a loading layer. While no delegate is
 * set, events are dropped, but the counter is still updated.
 */
package com.welvevel.android_make_xmascookie.ads;

import android.content.Context;
import android.content.res.Configuration;

import com.common.android.ads.AdsErrorCode;
import com.common.android.ads.CrosspromoAds;
import com.common.android.ads.InterstitialAds;
import com.common.android.ads.listener.CrosspromoAdsListener;
import com.common.android.ads.listener.InterstitialAdsListener;
import com.wiyun.engine.nodes.Director;

public class AdsManager implements CrosspromoAdsListener,InterstitialAdsListener {
    private static AdsManager instance;

    enum AdsType {
         kTypeCrossPromoAds ,  
         kTypeInterstitialAds,  
    };

    public interface AdsDelegate {
        void onAdsLoaded(AdsType type);
        void onAdsLoadFailed(AdsType type);
        void onAdsClicked(AdsType type) ;
        void onAdsExpanded(AdsType type);
        void onAdsCollapsed(AdsType type);
        void onAdsRewarded(AdsType type) ;
    };
  /**
   * Only one delegate is held at a time, and setting a new one replaces the old.
   * AdLoadingLayerBase sets itself here on enter and passes null when it finishes.
   */
  protected AdsDelegate adsDelegate  = null;
     public AdsDelegate getAdsDelegate() {
          return adsDelegate;  
     }
      public void setAdsDelegate( AdsDelegate adsDelegate) {
          this.adsDelegate = adsDelegate;
      }
    /**
     * The instance is created on the first call, and the constructor reads the Director's context,
     * so that context must be available by then.
     */
    public static AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }
    protected Context context;
    protected String  id;
    protected String  crossId;
    protected boolean isHowAd = false; 
    /**
     * Incremented on every expanded event and decremented on every collapsed event of either type,
     * so a value above zero means at least one full-screen ad is up.
     */
    protected int m_iFullScreenAdsShowingTag=0;
    protected boolean isResumed = false;
    protected InterstitialAds mInterstitialAds = null;
    protected CrosspromoAds mCrosspromoAds = null;
 
    /**
     * 是否为平板设备
     * 
     * @param context
     * @return true:平板设备;false:手机设备
     */
    public static boolean isTablet(Context context) {
        // Keeps only the size bits of screenLayout; both LARGE and XLARGE count as tablet. For
        // example, an XLARGE screen (4) is at least LARGE (3), so the result is true.
        return (context.getResources().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK)
            >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
 
 
    private AdsManager(  ) { 
        // The manager registers itself as listener on both SDK objects, so all their events arrive
        // in the callbacks below.
        mInterstitialAds = InterstitialAds.getInstance(Director.getInstance().getContext());
                mInterstitialAds.setAdsListener(this);

                mCrosspromoAds = CrosspromoAds.getInstance(Director.getInstance().getContext());
                mCrosspromoAds.setAdsListener(this);
                
    } 

    /**
     * Returns the SDK's show result for the matching type; a null type matches neither branch and
     * returns false.
     */
    public boolean showad(AdsType typeAds) {
    	
    	if ( typeAds == AdsType.kTypeInterstitialAds ) {
    		return mInterstitialAds.show();
    	}
    	else if ( typeAds == AdsType.kTypeCrossPromoAds ) {
    		return mCrosspromoAds.show();
    	}
    	return false;
    }
    public void destroy() {
         
    }
    public boolean isFullScreenShowing() {
        return m_iFullScreenAdsShowingTag > 0 ;
   }
    @Override
    public void onInterstitialLoaded() {
           if ( adsDelegate != null) {
               adsDelegate.onAdsLoaded ( AdsType.kTypeInterstitialAds ) ;
           }
    }


    @Override
    public void onInterstitialFailed( AdsErrorCode adsErrorCode) {
        if ( adsDelegate != null) {
            adsDelegate.onAdsLoadFailed ( AdsType.kTypeInterstitialAds ) ;
        }
    }


    @Override
    public void onInterstitiaExpanded() {
         // The counter is updated before the delegate check, so it stays accurate even when no
         // delegate is set.
         m_iFullScreenAdsShowingTag ++ ;
        if ( adsDelegate != null) {
            adsDelegate.onAdsExpanded( AdsType.kTypeInterstitialAds ) ;
        }
    }


    @Override
    public void onInterstitiaCollapsed() {
         // Each collapse is expected to follow an expand; an unmatched collapse would push the
         // count below zero.
         m_iFullScreenAdsShowingTag -- ;
        if ( adsDelegate != null) {
            adsDelegate.onAdsCollapsed( AdsType.kTypeInterstitialAds ) ;
        }
    }


    @Override
    public void onInterstitialClicked() {
        if ( adsDelegate != null) {
            adsDelegate.onAdsClicked(AdsType.kTypeInterstitialAds) ;
        }
        
    }




    @Override
    public void onCrosspromoLoaded() {
        if ( adsDelegate != null) {
            adsDelegate.onAdsLoaded ( AdsType.kTypeCrossPromoAds ) ;
        }
    }


    @Override
    public void onCrosspromoFailed( AdsErrorCode adsErrorCode) {
        if ( adsDelegate != null) {
            adsDelegate.onAdsLoadFailed (AdsType.kTypeCrossPromoAds) ;
        }
    }


    @Override
    public void onCrosspromoExpanded() {
        // Shares the same counter as interstitials, so isFullScreenShowing covers both types.
        m_iFullScreenAdsShowingTag ++ ;
        if ( adsDelegate != null) {
            adsDelegate.onAdsExpanded( AdsType.kTypeCrossPromoAds ) ;
        }
    }


    @Override
    public void onCrosspromoCollapsed() {
        m_iFullScreenAdsShowingTag -- ;
       if ( adsDelegate != null) {
           adsDelegate.onAdsCollapsed(AdsType.kTypeCrossPromoAds) ;
       }
    }


    @Override
    public void onCrosspromoClicked() {
        if ( adsDelegate != null) {
            adsDelegate.onAdsClicked(AdsType.kTypeCrossPromoAds) ;
        }
        
    }


 
}
