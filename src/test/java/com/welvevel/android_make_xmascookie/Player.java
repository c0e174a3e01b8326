package com.welvevel.android_make_xmascookie;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.welvevel.android_make_xmascookie.ads.AdLoadingLayerBase;
import com.welvevel.android_make_xmascookie.layer.DecorationLayer;
import com.welvevel.android_make_xmascookie.layer.OperateLayer;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.layers.StepLayer;
import com.zenlerix.framework.scene.GameScene;
import com.zenlerix.framework.sprtite.extend.MKRectLimitSprite;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.widget.MKListView;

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

	// The cookie job, step by step, as a player makes it.

	public static OperateLayer op() {
		return (OperateLayer) ((GameScene) scene()).getCurrentLayer();
	}

	public static Node step() {
		List<Node> s = find(op(), n -> n instanceof StepLayer);
		return s.isEmpty() ? null : s.get(0);
	}

	public static Node tagged(Node root, Class<?> c, int tag) {
		List<Node> l = find(root, n -> c.isInstance(n) && n.getTag() == tag && n.isVisible());
		return l.isEmpty() ? null : l.get(0);
	}

	/** Start on the home screen, then wait out the loading layer until Step01 shows. */
	public void toGame() {
		tap(button("btn_start@2x.png"));
		for (int i = 0; i < 50 && !(scene() instanceof GameScene); i++)
			idle(200);
		idle(500);
	}

	public void drop(Node item, WYRect target) {
		drag(item.getPositionX(), item.getPositionY(), target.midX(), target.midY(), 5);
	}

	/** The eleven drops onto the plate, then 40 stirs. */
	public void playStep01() {
		WYRect plate = sprite("plates0.png").getBoundingBoxRelativeToWorld();
		for (int k = 0; k < 11; k++) {
			List<Node> l = find(step(), n -> n instanceof MKRectLimitSprite && n.getTag() != 20 && n.isVisible() && n.isEnabled());
			drop(l.get(l.size() - 1), plate);
		}
		stir(40);
	}

	public void stir(int moves) {
		Node scoop = tagged(step(), MKRectLimitSprite.class, 20);
		float x = scoop.getPositionX(), y = scoop.getPositionY();
		touch(MotionEvent.ACTION_DOWN, x, y);
		for (int i = 0; i < moves; i++)
			touch(MotionEvent.ACTION_MOVE, x + (i % 2 == 0 ? 30 : -30), y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void next() {
		tap(button("btn_next@2x.png"));
	}

	/** Rolls the pin up and down. */
	public void roll(int moves) {
		Node pin = find(step(), n -> n instanceof MKRectLimitSprite).get(0);
		touch(MotionEvent.ACTION_DOWN, pin.getPositionX(), pin.getPositionY());
		for (int i = 0; i < moves; i++)
			touch(MotionEvent.ACTION_MOVE, 240, 200 + (i % 2) * 200);
		touch(MotionEvent.ACTION_UP, 240, 300);
	}

	/** Picks cutter 1 and stamps six times on the dough. */
	public void playStep03() {
		MKListView list = (MKListView) find(step(), n -> n instanceof MKListView).get(0);
		tap(list.getItemView(1));
		WYRect d = tagged(step(), MKSprite.class, 1).getBoundingBoxRelativeToWorld();
		float[][] at = { { 0.2f, 0.2f }, { 0.5f, 0.2f }, { 0.8f, 0.2f }, { 0.2f, 0.75f }, { 0.5f, 0.75f }, { 0.8f, 0.75f } };
		for (float[] q : at)
			tap(d.minX() + d.size.width * q[0], d.minY() + d.size.height * q[1]);
	}

	public void closeDialog() {
		if (dialog() != null)
			tap(dialog().getButtons().get(0));
	}

	/** Opens the oven, bakes, takes the sheet out and moves the six cookies to the plate. */
	public void playStep04() {
		idle(500);
		closeDialog();
		drag(240, 200, 240, 400, 5);
		idle(31000);
		closeDialog();
		drag(240, 400, 240, 200, 5);
		idle(500);
		closeDialog();
		for (int i = 0; i < 6; i++)
			tap(find(step(), n -> n instanceof MKSprite && n.getTag() >= 3 && n.isEnabled()).get(0));
		idle(2000);
	}

	/** From the home screen to Step05. */
	public void toStep05() {
		toGame();
		playStep01();
		next();
		roll(42);
		next();
		playStep03();
		next();
		playStep04();
		next();
	}

	/** From the home screen to the decoration of the cookie in the given Step05 button. */
	public DecorationLayer toDecoration(int tag) {
		toStep05();
		tap(find(step(), n -> n instanceof Button && n.getTag() == tag).get(0));
		return (DecorationLayer) ((GameScene) scene()).getCurrentLayer();
	}
}
