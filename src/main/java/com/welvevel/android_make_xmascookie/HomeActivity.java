/*
 * Home screen activity. onCreate sets thumbnail sizes, creates the banner, preloads interstitial
 * and cross-promo ads, and loads the static color data and background music once per process.
 * onResume and onPause resume and pause that music. onResume also starts the session and news
 * blast on the first show only, and shows the loading-layer ad on later resumes. The remaining
 * overrides give the base activity its billing key, platform code, debug flag and home scene.
 */
package com.welvevel.android_make_xmascookie;

import android.os.Bundle;
import android.view.Menu;

import com.common.android.ads.CrosspromoAds;
import com.common.android.ads.InterstitialAds;
import com.common.android.utils.Utils;
import com.welvevel.android_make_xmascookie.ads.KLoadingLayer;
import com.welvevel.android_make_xmascookie.ads.MoPubViewManager;
import com.welvevel.android_make_xmascookie.layer.HomeLayer;
import com.welvevel.android_make_xmascookie.util.HsvXmlReader;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.audio.AndroidAudio;
import com.zenlerix.framework.audio.Music;
import com.zenlerix.framework.scene.HomeScene;
import com.zenlerix.framework.sprtite.extend.DynamicSpriteFactory;

public class HomeActivity extends BaseActivity {
	/**
	 * Static, so it stays false when the activity is re-created in the same process; onPause also
	 * clears it, so only the first resume after launch starts a session.
	 */
	public static boolean isFirstShow = true;
	public static Music bgMusic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.THUMBNAIL_IMAGE_WIDTH = 140;
		BaseApplication.THUMBNAIL_IMAGE_HEIGHT = 200;

		// The lock-screen receiver is registered only below Android 4.2 (API 17).
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			initLockScreenReceiver();
		}

		/** load the advertisement view from MoPub */

		MoPubViewManager.getInstance().createad(this, Utils.getMetaData(this, Application.MOPUB_PHONE_BANNER), Utils.getMetaData(this, Application.MOPUB_TABLET_BANNER));

		InterstitialAds.getInstance(this).preload();
		CrosspromoAds.getInstance(this).preload();

		// Static caches: both are built once and reused when the activity is created again.
		if (Application.hsvs == null) {
			Application.hsvs = HsvXmlReader.getHsvFromXml(this, "hsv.xml");
		}

		if (bgMusic == null) {
			bgMusic = AndroidAudio.getInstance(this).newMusic(Application.SOUNDPATH+"Its Like Christmas.mp3");
		}

		// Skipping play while the music is already playing keeps it running across re-creation
		// without restarting it.
		if (bgMusic != null) {
			if (!bgMusic.isPlaying()) {
				playMusic(bgMusic, true, 1.0f);
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onStartSession() {

	}

	@Override
	public void doRestore() {
		InAppBilling.getInstance().restore(getDebugMode());
	}

	@Override
	public void initNecessaryInfo() {
		/* register InAppBilling public key */
		registerPublicKey(getString(R.string.security_pub_key));

		/* initialize news blast info */
		initNewsBlast();

		/* set platform code */
		setPlatformCode(getPlatformCode());

		/* set string array class id */
		stringArrayClass = R.array.class;

		/* set show package name */
		showPackageNames = this.getResources().getStringArray(R.array.showPacakgeNames);
	}

	@Override
	public void createHomeScene() {
		HomeLayer mHomeLayer = new HomeLayer();
		homeScene = new HomeScene(mHomeLayer);

	}

	@Override
	protected void init_RateUs() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (bgMusic != null) {
			if (bgMusic.isPause()) {
				bgMusic.play();
			}
		}
		// While the screen is locked, sprites stay paused and no session or ad is triggered.
		if (isInitLock == true && isLock == true) {
			// do nothing while lock screen
		} else {
			DynamicSpriteFactory.getInstance().resume();
			if (isFirstShow) {
				isFirstShow = false;
				// Calls the base implementation directly, because this class overrides
				// onStartSession with an empty body.
				super.onStartSession();
				againDoNewBalst();
			} else {
				KLoadingLayer.showAds(KLoadingLayer.class, false);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (bgMusic != null) {
			if (bgMusic.isPlaying()) {
				bgMusic.pause();
			}
		}
		isFirstShow = false;
	}

	@Override
	public int getPlatformCode() {
		return BaseApplication.PLATFORM;
	}

	@Override
	public boolean getDebugMode() {

		return BaseApplication.DEBUG_INFO;
	}

	@Override
	public boolean enableEvent() {

		return true;
	}

}
