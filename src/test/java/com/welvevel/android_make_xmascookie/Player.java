package com.welvevel.android_make_xmascookie;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.welvevel.android_make_xmascookie.ads.AdLoadingLayerBase;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.zenlerix.framework.app.base.BaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Drives the game as a player does: touches on the activity's view, the back key, time. */
public class Player {
	public ActivityController<HomeActivity> controller;
	public HomeActivity activity;

	/** Starts the app and waits until the home screen takes touches. */
	public static Player start() {
		// Long tracks: the shadow player's looping floods the looper with messages.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		HomeActivity.isFirstShow = true;
		HomeActivity.bgMusic = null;
		AdLoadingLayerBase.s_currentInstance = null;
		AdLoadingLayerBase.lodingDoneCallback = null;
		Application.hsvs = null;
		Player p = new Player();
		p.controller = Robolectric.buildActivity(HomeActivity.class).setup();
		p.activity = p.controller.get();
		p.idle(6000);
		return p;
	}

	public void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	View view() {
		return activity.getWindow().getDecorView().findViewById(android.R.id.content);
	}

	void touch(int action, float x, float y) {
		WYPoint p = Director.getInstance().convertToUI(x, y);
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, p.x, p.y, 0);
		view().dispatchTouchEvent(e);
		e.recycle();
		idle(20);
	}

	/** A tap at design coordinates (480x800, y up). */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(50);
	}

	public void tap(Node n) {
		WYRect r = n.getBoundingBoxRelativeToWorld();
		tap(r.midX(), r.midY());
	}

	/** A drag in the given number of moves. */
	public void drag(float x1, float y1, float x2, float y2, int moves) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= moves; i++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / moves, y1 + (y2 - y1) * i / moves);
		touch(MotionEvent.ACTION_UP, x2, y2);
		idle(50);
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(50);
	}

	public static Node scene() {
		return Director.getInstance().getRunningScene();
	}

	/** Every node under n that matches, in tree order. */
	public static List<Node> find(Node n, Predicate<Node> what) {
		List<Node> out = new ArrayList<>();
		for (Node c : n.getChildren()) {
			if (what.test(c))
				out.add(c);
			out.addAll(find(c, what));
		}
		return out;
	}

	/** The visible sprite whose texture came from a path ending with the given text. */
	public static Sprite sprite(String pathEnd) {
		for (Node n : find(scene(), n -> n instanceof Sprite && n.isVisible()))
			if (((Sprite) n).getTexture() != null && String.valueOf(((Sprite) n).getTexture().getPath()).endsWith(pathEnd))
				return (Sprite) n;
		return null;
	}

	/** The button showing the given image. */
	public static Button button(String pathEnd) {
		for (Node n : find(scene(), n -> n instanceof Button))
			if (String.valueOf(((Button) n).getNormalSprite().getTexture().getPath()).endsWith(pathEnd))
				return (Button) n;
		return null;
	}

	public static Dialog dialog() {
		List<Node> d = find(scene(), n -> n instanceof Dialog);
		return d.isEmpty() ? null : (Dialog) d.get(d.size() - 1);
	}

	/** The text of the open dialog's labels. */
	public static String dialogText() {
		StringBuilder b = new StringBuilder();
		for (Node n : find(dialog(), n -> n instanceof Label))
			b.append(((Label) n).getText());
		return b.toString();
	}

	public static BaseActivity base() {
		return BaseActivity.getInstance();
	}
}
