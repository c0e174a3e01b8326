// Plain stand-in for the engine's Node.
package com.wiyun.engine.nodes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * Scene-graph node in the 480x800 design space (origin bottom-left, y up). The local origin is the
 * bottom-left corner of the content box; position places the anchor point (or, without
 * relativeAnchorPoint, the bottom-left corner) in the parent's space. Rotation is clockwise.
 */
public class Node {
	Node parent;
	final ArrayList<Node> children = new ArrayList<Node>();
	int tag = -1, zOrder, touchPriority;
	float x, y, anchorX = 0.5f, anchorY = 0.5f, width, height, scaleX = 1, scaleY = 1, rotation;
	boolean relativeAnchorPoint = true, visible = true, enabled = true, touchEnabled, running;
	WYRect clipRect;
	INodeVirtualMethods virtualMethods;
	final ArrayList<Action> actions = new ArrayList<Action>();
	final ArrayList<Sched> schedules = new ArrayList<Sched>();

	static class Sched {
		TargetSelector sel;
		float interval, elapsed;
		boolean once, dead;
	}

	/**
	 * In this stub both autoRelease overloads only return this, whereas in WiEngine autoRelease
	 * hands the node's native object to the engine's autorelease pool.
	 */
	public Node autoRelease() {
		return this;
	}

	public Node autoRelease(boolean auto) {
		return this;
	}

	public void addChild(Node child) {
		addChild(child, child.zOrder);
	}

	public void addChild(Node child, int z) {
		if (child.parent != null)
			throw new IllegalStateException(child.getClass().getName() + " already has a parent " + child.parent.getClass().getName());
		child.zOrder = z;
		child.parent = this;
		insert(child);
		if (running) child.onEnter();
	}

	private void insert(Node c) {
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > c.zOrder) i--;
		children.add(i, c);
	}

	public void reorderChild(Node child, int z) {
		if (child.parent != this) return;
		children.remove(child);
		child.zOrder = z;
		insert(child);
	}

	public void removeChild(Node child, boolean cleanup) {
		if (child == null || child.parent != this) return;
		if (child.running) child.onExit();
		if (cleanup) child.cleanup();
		children.remove(child);
		child.parent = null;
	}

	/** The int is the child's tag. */
	public void removeChild(int tag, boolean cleanup) {
		removeChild(getChild(tag), cleanup);
	}

	public void removeAllChildren(boolean cleanup) {
		for (Node c : new ArrayList<Node>(children)) removeChild(c, cleanup);
	}

	/** The first child with this tag, or null. */
	public Node getChild(int tag) {
		for (Node c : children)
			if (c.tag == tag) return c;
		return null;
	}

	public int getChildCount() {
		return children.size();
	}

	/** A copy, in z order (lowest first). */
	public List<Node> getChildren() {
		return new ArrayList<Node>(children);
	}

	public Node getParent() {
		return parent;
	}

	public boolean isRunning() {
		return running;
	}

	void onEnter() {
		running = true;
		if (virtualMethods != null) virtualMethods.jOnEnter();
		else jOnEnter();
		for (Node c : new ArrayList<Node>(children))
			if (c.parent == this && !c.running) c.onEnter();
	}

	void onExit() {
		for (Node c : new ArrayList<Node>(children))
			if (c.running) c.onExit();
		running = false;
		if (virtualMethods != null) virtualMethods.jOnExit();
		else jOnExit();
	}

	void cleanup() {
		stopAllActions();
		for (Sched s : schedules) s.dead = true;
		schedules.clear();
		for (Node c : children) c.cleanup();
	}

	public void jOnEnter() {
	}

	public void jOnExit() {
	}

	public void setJavaVirtualMethods(INodeVirtualMethods methods) {
		virtualMethods = methods;
	}

	/** Back key, offered by the Director; true consumes it. */
	protected boolean onBackButton() {
		return false;
	}

	public boolean wyTouchesBegan(MotionEvent e) {
		return false;
	}

	public boolean wyTouchesMoved(MotionEvent e) {
		return false;
	}

	public boolean wyTouchesEnded(MotionEvent e) {
		return false;
	}

	public boolean wyTouchesCancelled(MotionEvent e) {
		return false;
	}

	public void runAction(Action action) {
		actions.add(action);
		action.start(this);
	}

	public void stopAllActions() {
		actions.clear();
	}

	public void schedule(TargetSelector sel, float interval) {
		Sched s = new Sched();
		s.sel = sel;
		s.interval = interval;
		schedules.add(s);
	}

	public void scheduleOnce(TargetSelector sel) {
		schedule(sel, 0);
		schedules.get(schedules.size() - 1).once = true;
	}

	public void unschedule(TargetSelector sel) {
		for (Sched s : new ArrayList<Sched>(schedules))
			if (s.sel == sel) {
				s.dead = true;
				schedules.remove(s);
			}
	}

	/** One frame: actions, then schedules (each fires at most once per frame). */
	void tick(float dt) {
		if (actions.isEmpty() && schedules.isEmpty()) return;
		for (Action a : new ArrayList<Action>(actions)) {
			if (!running) return;
			if (!actions.contains(a)) continue;
			a.step(dt);
			if (a.isDone() && actions.remove(a)) a.stop();
		}
		for (Sched s : new ArrayList<Sched>(schedules)) {
			if (!running) return;
			if (s.dead) continue;
			s.elapsed += dt;
			if (s.elapsed < s.interval) continue;
			s.elapsed -= s.interval;
			if (s.elapsed >= s.interval) s.elapsed = 0;
			if (s.once) {
				s.dead = true;
				schedules.remove(s);
			}
			s.sel.invoke(dt);
		}
	}

	void collect(List<Node> out) {
		out.add(this);
		for (Node c : children) c.collect(out);
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setPosition(WYPoint p) {
		setPosition(p.x, p.y);
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setAnchor(float x, float y) {
		anchorX = x;
		anchorY = y;
	}

	public void setAnchorX(float x) {
		anchorX = x;
	}

	public void setAnchorY(float y) {
		anchorY = y;
	}

	public float getAnchorX() {
		return anchorX;
	}

	public float getAnchorY() {
		return anchorY;
	}

	public void setRelativeAnchorPoint(boolean relative) {
		relativeAnchorPoint = relative;
	}

	public void setContentSize(float w, float h) {
		width = w;
		height = h;
	}

	public WYSize getContentSize() {
		return WYSize.make(width, height);
	}

	/** Content width times scale. */
	public float getWidth() {
		return width * Math.abs(scaleX);
	}

	public float getHeight() {
		return height * Math.abs(scaleY);
	}

	public void setScale(float scale) {
		scaleX = scaleY = scale;
	}

	public float getScale() {
		return scaleX;
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public float getRotation() {
		return rotation;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	public void setTouchPriority(int priority) {
		touchPriority = priority;
	}

	public int getTouchPriority() {
		return touchPriority;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	public int getZOrder() {
		return zOrder;
	}

	/** Descendants are hidden and get no touches outside rect (this node's own space), which moves with the node. */
	public void setClipRect(WYRect rect, boolean enabled) {
		clipRect = enabled ? rect : null;
	}

	Matrix nodeToParent() {
		Matrix m = new Matrix();
		float ax = anchorX * width, ay = anchorY * height;
		m.setTranslate(-ax, -ay);
		m.postScale(scaleX, scaleY);
		m.postRotate(-rotation);
		m.postTranslate(relativeAnchorPoint ? x : x + ax, relativeAnchorPoint ? y : y + ay);
		return m;
	}

	Matrix nodeToWorld() {
		Matrix m = nodeToParent();
		if (parent != null) m.postConcat(parent.nodeToWorld());
		return m;
	}

	public WYRect getBoundingBoxRelativeToWorld() {
		float[] p = { 0, 0, width, 0, 0, height, width, height };
		nodeToWorld().mapPoints(p);
		float x0 = Math.min(Math.min(p[0], p[2]), Math.min(p[4], p[6])), x1 = Math.max(Math.max(p[0], p[2]), Math.max(p[4], p[6]));
		float y0 = Math.min(Math.min(p[1], p[3]), Math.min(p[5], p[7])), y1 = Math.max(Math.max(p[1], p[3]), Math.max(p[5], p[7]));
		return WYRect.make(x0, y0, x1 - x0, y1 - y0);
	}

	public WYPoint convertToNodeSpace(float worldX, float worldY) {
		Matrix inv = new Matrix();
		nodeToWorld().invert(inv);
		float[] p = { worldX, worldY };
		inv.mapPoints(p);
		return WYPoint.make(p[0], p[1]);
	}

	public WYPoint convertToWorldSpace(float x, float y) {
		float[] p = { x, y };
		nodeToWorld().mapPoints(p);
		return WYPoint.make(p[0], p[1]);
	}

	public boolean hitTest(float worldX, float worldY) {
		return getBoundingBoxRelativeToWorld().containsPoint(WYPoint.make(worldX, worldY));
	}

	/** A 480x800 picture of this node's visible subtree at its world position. */
	public Bitmap snapshot() {
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		draw(new Canvas(b));
		return b;
	}

	/** Draws the visible subtree onto c, whose space is the 480x800 design area with y down. */
	public void draw(Canvas c) {
		visit(c, parent == null ? new Matrix() : parent.nodeToWorld());
	}

	private void visit(Canvas c, Matrix parentWorld) {
		if (!visible) return;
		Matrix w = nodeToParent();
		w.postConcat(parentWorld);
		int save = c.save();
		if (clipRect != null) {
			RectF r = new RectF(clipRect.minX(), clipRect.minY(), clipRect.maxX(), clipRect.maxY());
			w.mapRect(r);
			c.clipRect(r.left, 800 - r.bottom, r.right, 800 - r.top);
		}
		Matrix m = new Matrix();
		m.setScale(1, -1);
		m.postTranslate(0, height);
		m.postConcat(w);
		m.postScale(1, -1);
		m.postTranslate(0, 800);
		c.save();
		c.concat(m);
		drawSelf(c);
		c.restore();
		for (Node ch : children) ch.visit(c, w);
		c.restoreToCount(save);
	}

	/** Draws this node alone; c has the content box at (0,0)-(width,height), y down as usual. */
	protected void drawSelf(Canvas c) {
	}
}
