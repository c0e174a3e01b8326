// Plain stand-in for the engine's Director.
package com.wiyun.engine.nodes;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.types.WYPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the activity, the scene stack and the frame tick (posted on the main looper every 16 ms
 * while a scene runs), and dispatches touches and the back key to the running scene.
 */
public class Director {
	private static final Director instance = new Director();
	private Activity context;
	private View view;
	private final ArrayList<Scene> scenes = new ArrayList<Scene>();
	private Handler handler;
	private boolean ticking, paused;
	private long last;
	private Node touchTarget;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!ticking) return;
			long now = SystemClock.uptimeMillis();
			float dt = (now - last) / 1000f;
			last = now;
			Scene s = getRunningScene();
			if (s != null) {
				List<Node> all = new ArrayList<Node>();
				s.collect(all);
				for (Node n : all)
					if (n.running) n.tick(dt);
			}
			if (ticking) handler.postDelayed(this, 16);
		}
	};

	public static Director getInstance() {
		return instance;
	}

	/** A new activity starts from an empty stage. */
	public void attachContext(Activity activity) {
		if (context != activity) {
			end();
			paused = false;
		}
		context = activity;
	}

	public Context getContext() {
		return context;
	}

	public void attachInView(View view) {
		this.view = view;
	}

	public Scene getRunningScene() {
		return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
	}

	public void runWithScene(Scene scene) {
		end();
		scenes.add(scene);
		scene.onEnter();
		startTicking();
	}

	public void pushScene(Scene scene) {
		Scene old = getRunningScene();
		if (old == null) {
			runWithScene(scene);
			return;
		}
		touchTarget = null;
		old.onExit();
		scenes.add(scene);
		scene.onEnter();
	}

	/** Popping the last scene ends the director. */
	public void popScene() {
		if (scenes.size() <= 1) {
			end();
			return;
		}
		Scene old = scenes.remove(scenes.size() - 1);
		touchTarget = null;
		old.onExit();
		old.cleanup();
		getRunningScene().onEnter();
	}

	public void replaceScene(Scene scene) {
		Scene old = getRunningScene();
		if (old == null) {
			runWithScene(scene);
			return;
		}
		scenes.remove(scenes.size() - 1);
		touchTarget = null;
		old.onExit();
		old.cleanup();
		scenes.add(scene);
		scene.onEnter();
	}

	public void pause() {
		paused = true;
		stopTicking();
	}

	public void resume() {
		paused = false;
		if (!scenes.isEmpty()) startTicking();
	}

	public void end() {
		stopTicking();
		Scene s = getRunningScene();
		scenes.clear();
		touchTarget = null;
		if (s != null && s.running) s.onExit();
	}

	private void startTicking() {
		if (paused) return;
		if (handler == null || handler.getLooper() != Looper.getMainLooper()) handler = new Handler(Looper.getMainLooper());
		handler.removeCallbacks(tick);
		ticking = true;
		last = SystemClock.uptimeMillis();
		handler.postDelayed(tick, 16);
	}

	private void stopTicking() {
		ticking = false;
		if (handler != null) handler.removeCallbacks(tick);
	}

	/** View pixels (y down) to the 480x800 design space (y up). */
	public WYPoint convertToGL(float viewX, float viewY) {
		if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return WYPoint.make(viewX, 800 - viewY);
		return WYPoint.make(viewX * 480 / view.getWidth(), 800 - viewY * 800 / view.getHeight());
	}

	public WYPoint convertToUI(float glX, float glY) {
		if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return WYPoint.make(glX, 800 - glY);
		return WYPoint.make(glX * view.getWidth() / 480, (800 - glY) * view.getHeight() / 800);
	}

	/** Offered to the running scene's nodes, top-most first, then to the scene itself. */
	public boolean onBackPressed() {
		Scene s = getRunningScene();
		if (s == null) return false;
		List<Node> all = new ArrayList<Node>();
		s.collect(all);
		for (int i = all.size() - 1; i > 0; i--)
			if (all.get(i).running && all.get(i).onBackButton()) return true;
		return s.onBackButton();
	}

	/**
	 * A down goes to touch-enabled nodes that are visible and enabled (with all their ancestors)
	 * and inside their ancestors' clip rects, by priority (higher first) and then top-most first.
	 * The first to return true from wyTouchesBegan gets the rest of the gesture.
	 */
	public boolean onTouchEvent(MotionEvent e) {
		int a = e.getActionMasked();
		if (a == MotionEvent.ACTION_DOWN) {
			touchTarget = null;
			Scene s = getRunningScene();
			if (s == null) return false;
			WYPoint p = convertToGL(e.getX(), e.getY());
			List<Node> cand = new ArrayList<Node>();
			collectTouch(s, p, cand);
			Collections.reverse(cand);
			Collections.sort(cand, (x, y) -> Integer.compare(y.touchPriority, x.touchPriority));
			for (Node n : cand)
				if (n.running && n.wyTouchesBegan(e)) {
					touchTarget = n;
					return true;
				}
			return false;
		}
		Node t = touchTarget;
		if (t == null) return false;
		if (a == MotionEvent.ACTION_MOVE) t.wyTouchesMoved(e);
		else if (a == MotionEvent.ACTION_UP) {
			touchTarget = null;
			t.wyTouchesEnded(e);
		} else if (a == MotionEvent.ACTION_CANCEL) {
			touchTarget = null;
			t.wyTouchesCancelled(e);
		}
		return true;
	}

	private static void collectTouch(Node n, WYPoint p, List<Node> out) {
		if (!n.visible || !n.enabled) return;
		if (n.touchEnabled) out.add(n);
		if (n.clipRect != null && !n.clipRect.containsPoint(n.convertToNodeSpace(p.x, p.y))) return;
		for (Node c : n.children) collectTouch(c, p, out);
	}
}
