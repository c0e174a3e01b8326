/*
 * Wraps the SponsorPay rewarded-video (Brand Engage) client as a process-wide singleton. The
 * constructor starts the SDK with an app ID and security token read from meta-data, preload() asks
 * for an offer intent, and the SDK answers through the listener methods below. An available offer
 * stores the intent and sets isLoaded, and show() then launches RewardedIntentActivity. A reward
 * or a currency-server error clears both again. When no offer is available, the request is retried
 * every 5 seconds up to MAX_REQUEST_TIMES times, and every outcome is forwarded to the registered
 * RewardedAdsListener if one is set.
 */
package com.common.android.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.common.android.ads.listener.RewardedAdsListener;
import com.common.android.ads.tools.AdsTools;
import com.sponsorpay.SponsorPay;
import com.sponsorpay.publisher.SponsorPayPublisher;
import com.sponsorpay.publisher.currency.SPCurrencyServerErrorResponse;
import com.sponsorpay.publisher.currency.SPCurrencyServerSuccessfulResponse;
import com.sponsorpay.publisher.mbe.SPBrandEngageClient;

public class RewardedAds extends FullScreenAds implements
		com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener,
		com.sponsorpay.publisher.currency.SPCurrencyServerListener {
	protected final static String REWARD_APP_ID = "Reward_APPID";
	protected final static String REWARD_SECURITY_TOKEN = "Reward_SecurityToken";
	/**
	 * request_times is reset only when offers arrive, so once this cap is reached, a later "no
	 * offers" answer is not retried, even after a new preload().
	 */
	protected final static int MAX_REQUEST_TIMES = 25;

	/**
	 * Created by the first getInstance(Context) call and cleared in onDestroy(); the no-argument
	 * getInstance() returns null before that call or after destroy.
	 */
	protected static RewardedAds _instance;

	protected Context _context;
	protected RewardedAdsListener listener;
	protected boolean isAutoShow;
	protected boolean isLoaded;
	protected boolean isDebug;
	protected boolean isSkipped;
	protected Intent intent;
	protected int request_times;
	protected Handler retryHandler;

	/**
	 * The context must be an Activity: it is cast for SponsorPay.start here and for runOnUiThread
	 * in preload() and show(), and any other Context throws ClassCastException.
	 */
	protected RewardedAds(Context context) {
		super(context);

		_context = context;
		isAutoShow = false;
		isLoaded = false;
		isDebug = false;
		intent = null;
		request_times = 0;
		// Bound to the main looper so retries posted from SDK callbacks run on the UI thread and
		// can be cancelled together in onDestroy().
		retryHandler = new Handler(Looper.getMainLooper());

		String app_id = AdsTools.getMetaData(context, REWARD_APP_ID);
		SponsorPay.start(app_id, null, AdsTools.getMetaData(context,
				REWARD_SECURITY_TOKEN), (Activity) context);
		SPBrandEngageClient.INSTANCE.setShowRewardsNotification(isDebug);
	}

	/**
	 * 获取广告接口
	 * 
	 * @return RewardedAds
	 */
	public static RewardedAds getInstance(Context context) {
		// Later calls ignore their context argument and return the instance built from the first
		// one.
		if (_instance == null) {
			_instance = new RewardedAds(context);
		}

		return _instance;
	}

	public static RewardedAds getInstance() {
		return _instance;
	}

	/**
	 * 注册回调
	 */
	public void setAdsListener(RewardedAdsListener listener) {
		this.listener = listener;
	}

	public RewardedAdsListener getAdsListener() {
		return this.listener;
	}

	/**
	 * 广告预加载
	 */
	@Override
	public void preload() {
		if (isDebug) {
			Log.i(this.getClass().getName(), "JavaLog preload Rewarded ads.");
		}
		((Activity) _context).runOnUiThread(new Runnable() {
			public void run() {
				SponsorPayPublisher.getIntentForMBEActivity((Activity) context,
						RewardedAds.this, RewardedAds.this);
				// Cleared once the request is issued; onSPBrandEngageOffersAvailable sets it back
				// to true.
				isLoaded = false;
			}
		});
	}

	/**
	 * 获取广告加载状态
	 */
	@Override
	public boolean isPreloaded() {
		return isLoaded;
	}

	/**
	 * 设置广告加载状态
	 */
	public void setPreloadState(boolean preload) {
		isLoaded = preload;
	}

	public Intent getAdsIntent() {
		return intent;
	}

	/**
	 * 显示广告
	 * 
	 * @return boolean 广告已经显示时返回true。否则调用preload(),返回false
	 */
	@Override
	public boolean show() {
		if (isDebug) {
			Log.i(this.getClass().getName(), "JavaLog show Rewarded ads.");
		}
		if (isAdsShowing == true) {
			return true;
		}

		// Both must hold, because setPreloadState can set isLoaded without any intent having
		// arrived.
		if (isLoaded == true && intent != null) {
			((Activity) _context).runOnUiThread(new Runnable() {
				public void run() {
					Intent myIntent = new Intent(context,
							RewardedIntentActivity.class);
					context.startActivity(myIntent);
				}
			});

			if (listener != null) {
				// Fired as soon as the launch is queued, before the activity has actually started
				// on the UI thread.
				listener.onRewardedExpanded();
			}
			return true;
		} else {
			// Nothing is ready, so a new request starts and a later show() or autoshow can
			// succeed.
			preload();
		}

		return false;
	}

	/**
	 * 设置自动显示
	 * 
	 * @param isAutoShow
	 *            :超出时是否内部自动显示
	 */
	@Override
	public void setAutoShow(boolean isAutoShow) {
		this.isAutoShow = isAutoShow;
	}

	/**
	 * 判断自动显示
	 * 
	 * @return boolean ：内部自动显示状态
	 */
	@Override
	public boolean isAutoShow() {
		return this.isAutoShow;
	}

	public void setDebugMode(boolean isDebug) {
		this.isDebug = isDebug;

		SPBrandEngageClient.INSTANCE.setShowRewardsNotification(isDebug);
	}

	/**
	 * Cancels a pending retry and drops the instance, so nothing keeps the destroyed Activity.
	 */
	@Override
	public void onDestroy() {
		retryHandler.removeCallbacksAndMessages(null);
		_context = null;
		context = null;
		_instance = null;
	}

	@Override
	public void onSPCurrencyDeltaReceived(
			SPCurrencyServerSuccessfulResponse spCurrencyServerSuccessfulResponse) {
		if (isDebug) {
			Log.i(this.getClass().getName(), "JavaLog onRewarded.");
			Log.i(this.getClass().getName(), "JavaLog Reward name : " + spCurrencyServerSuccessfulResponse.getCurrencyName());
			Log.i(this.getClass().getName(), "JavaLog Reward amount : "	+ spCurrencyServerSuccessfulResponse.getDeltaOfCoins());
		}
		// A delivered reward is always reported as not skipped.
		isSkipped = false;
		if (listener != null) {
			listener.onRewarded(
					spCurrencyServerSuccessfulResponse.getCurrencyName(),
					(int) spCurrencyServerSuccessfulResponse.getDeltaOfCoins(),
					isSkipped);
		}

		// The used offer is dropped so that the next show() starts a fresh preload.
		isLoaded = false;
		intent = null;
		// clear the showing flag shortly after the reward arrives
		Handler handler = new Handler();
		// new Handler() binds to the calling thread's looper, so this callback must arrive on a
		// thread that has one; until the 300 ms pass, show() keeps returning true at once.
		handler.postDelayed(new Runnable() {
			public void run() {
				isAdsShowing = false;
			}
		}, 300);
	}

	@Override
	public void onSPCurrencyServerError(SPCurrencyServerErrorResponse spCurrencyServerErrorResponse) {
		isLoaded = false;
		intent = null;
		if (listener != null) {
			listener.onRewardedFailed(AdsErrorCode.SERVER_ERROR);
		}
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				isAdsShowing = false;
			}
		}, 300);
	}

	/**
	 * The stored intent is left in place, but with isLoaded false show() will not launch it and
	 * preloads instead.
	 */
	@Override
	public void onSPBrandEngageError(String errorCode) {
		isLoaded = false;
		if (isDebug) {
			Log.i(this.getClass().getName(), "JavaLog onRewardedVideoLoadFailure errorCode: " + errorCode);
		}
		if (listener != null) {
			listener.onRewardedFailed(AdsErrorCode.UNSPECIFIED);
		}
	}

	@Override
	public void onSPBrandEngageOffersAvailable(Intent intent) {
		this.intent = intent;
		if (isDebug) {
			Log.i(this.getClass().getName(), "JavaLog onRewardedVideoLoadSuccess.");
		}
		if (listener != null) {
			listener.onRewardedLoaded();
		}

		isLoaded = true;
		request_times = 0;
		// isLoaded and the intent are set before show() is called, so show() takes the launch
		// branch.
		if (isAutoShow) {
			show();
		}
	}

	@Override
	public void onSPBrandEngageOffersNotAvailable() {

		// Example: the 25th "no offers" answer in a row raises request_times from 24 to 25 and
		// posts a retry; the 26th finds 25 and stops.
		if (request_times >= MAX_REQUEST_TIMES) {
			if (isDebug) {
				Log.i(this.getClass().getName(), "JavaLog: rewarded video is not available with an error");
			}
		} else {
			if (isDebug) {
				Log.i(this.getClass().getName(), "JavaLog: rewarded video is not available ,will try to reload it after 5sec.");
			}
			request_times++;
			// Retries go through retryHandler so that onDestroy() can cancel them.
			retryHandler.postDelayed(new Runnable() {
				public void run() {
					SponsorPayPublisher.getIntentForMBEActivity((Activity) context,
							RewardedAds.this, RewardedAds.this);
				}
			}, 5000);

			isLoaded = false;
		}

	}

}
