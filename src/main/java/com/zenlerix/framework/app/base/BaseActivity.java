/*
 * Base activity that puts the engine's GL view on screen and drives the Director through the
 * activity lifecycle. onCreate attaches the Director, loads the sound setting, then runs the
 * subclass hooks initNecessaryInfo and createHomeScene. It then starts homeScene as the root
 * scene, and only after that calls init_RateUs and doRestore. changeScene and popScene keep the
 * static scenes list in step with the Director's stack, and currentScene always names its top. The
 * screen-lock receiver, billing key and news dialog are helpers that subclasses may call.
 */
package com.zenlerix.framework.app.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.audio.Music;
import com.zenlerix.framework.audio.Sound;
import com.zenlerix.framework.io.AppSettings;
import com.zenlerix.framework.scene.BaseScene;
import com.zenlerix.framework.scene.HomeScene;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.zenlerix.news.NewsBlast;

import java.util.ArrayList;

/**
 * Hosts the engine view and the Director, runs the home scene and keeps the scene stack.
 */
public abstract class BaseActivity extends Activity {
	private static final String SETTINGS_PREFS = "myCustomSharedPrefs";
	/**
	 * Top of the scene stack, so it is the scene that receives onPause or onResume on the next
	 * change.
	 */
	public static BaseScene currentScene;
	/** The app's R.array class; category arrays are read from it by name. */
	public static Class<?> stringArrayClass;
	/**
	 * InAppBilling.getCategory reads element 0 as the product that unlocks items, so it must hold
	 * at least one entry before any category is read.
	 */
	public static String[] showPackageNames;
	private static BaseActivity instance;
	/**
	 * Static, so it outlives a recreated activity; onCreate clears it before it adds the new root.
	 */
	private static final ArrayList<BaseScene> scenes = new ArrayList<BaseScene>();

	protected HomeScene homeScene;
	protected boolean isInitLock;
	protected boolean isLock;
	private BroadcastReceiver lockReceiver;
	private NewsBlast newsBlast;
	private int platformCode;

	public static BaseActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so that getInstance already works inside the subclass hooks that follow.
		instance = this;
		Director.getInstance().attachContext(this);
		WYGLSurfaceView view = new WYGLSurfaceView(this);
		setContentView(view);
		Director.getInstance().attachInView(view);
		// Loaded before any scene runs, so that playSound and playMusic see the stored choice; it
		// defaults to on if nothing was ever saved.
		AppSettings.getInstance().load(getSharedPreferences(SETTINGS_PREFS, MODE_PRIVATE));

		initNecessaryInfo();
		// createHomeScene must leave homeScene non-null, because the next lines make it the root
		// and run it.
		createHomeScene();
		scenes.clear();
		scenes.add(homeScene);
		currentScene = homeScene;
		Director.getInstance().runWithScene(homeScene);
		init_RateUs();
		doRestore();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Director.getInstance().resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Director.getInstance().pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only set once initLockScreenReceiver has run. Clearing it afterwards means a second
		// unregister, which Android rejects with IllegalArgumentException, cannot happen.
		if (lockReceiver != null) {
			unregisterReceiver(lockReceiver);
			lockReceiver = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed and handed to the Director, so the system's default back
		// handling never runs here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Director.getInstance().onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Pushes scene: the current layer is paused, the new scene's layer resumed as new. */
	public static void changeScene(BaseScene scene) {
		// The old scene is paused before the push. The list and currentScene are updated first, so
		// the new scene is already current when onResume(true) runs. For example, [home] becomes
		// [home, A].
		if (currentScene != null) {
			currentScene.onPause();
		}
		scenes.add(scene);
		currentScene = scene;
		Director.getInstance().pushScene(scene);
		scene.onResume(true);
	}

	/** Pops the current scene; the revealed scene's layer is resumed. The root scene stays. */
	public static void popScene() {
		// The root scene is never popped: [home, A] returns to home with onResume(false), while
		// [home] alone is left untouched.
		if (scenes.size() < 2) {
			return;
		}
		scenes.remove(scenes.size() - 1);
		currentScene = scenes.get(scenes.size() - 1);
		Director.getInstance().popScene();
		currentScene.onResume(false);
	}

	public static void playSound(Sound sound, float volume) {
		// Null sounds and a disabled sound setting are both silently ignored.
		if (sound != null && AppSettings.getInstance().getSoundEnabled()) {
			sound.play(volume);
		}
	}

	public static void playMusic(Music music, boolean loop, float volume) {
		if (music != null && AppSettings.getInstance().getSoundEnabled()) {
			// Looping and volume are applied on every call, before play starts.
			music.setLooping(loop);
			music.setVolume(volume);
			music.play();
		}
	}

	/** isLock is true from screen off until the user unlocks. */
	protected void initLockScreenReceiver() {
		lockReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Screen off and screen on both set isLock to true, because only
				// ACTION_USER_PRESENT, sent once the user unlocks, clears it.
				isLock = !Intent.ACTION_USER_PRESENT.equals(intent.getAction());
			}
		};
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(lockReceiver, filter);
		isInitLock = true;
	}

	protected void registerPublicKey(String key) {
		InAppBilling.getInstance().registerKey(key);
	}

	protected void setPlatformCode(int code) {
		// Stored so that a later initNewsBlast picks it up, and forwarded at once if the news
		// service already exists, so the call order does not matter.
		platformCode = code;
		if (newsBlast != null) {
			newsBlast.setPlatform(code);
		}
	}

	protected void onStartSession() {
	}

	protected void initNewsBlast() {
		newsBlast = new NewsBlast(getPackageName());
		newsBlast.setPlatform(platformCode);
	}

	/** Shows the news service's message, if it has one, in a dialog. */
	protected void againDoNewBalst() {
		// A null message, from a missing news service or an empty request, shows no dialog.
		String msg = newsBlast == null ? null : newsBlast.request();
		if (msg == null) {
			return;
		}
		Dialog d = MKDialogFactory.getInstance().createDialog(null, msg);
		Button ok = Button.make(Sprite.make(Texture2D.make(MKDialogFactory.getInstance().getBtnokPath())), null, null, null);
		d.addButton(ok, Label.make(" "), null);
		d.show(true);
	}

	/**
	 * Called last in onCreate, after the home scene is running.
	 */
	public abstract void doRestore();

	public abstract void initNecessaryInfo();

	/**
	 * Must assign homeScene.
	 */
	public abstract void createHomeScene();

	protected abstract void init_RateUs();

	public abstract int getPlatformCode();

	public abstract boolean getDebugMode();

	public abstract boolean enableEvent();
}
