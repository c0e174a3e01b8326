// Plain stand-in for the engine's Dialog.
package com.wiyun.engine.dialog;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.NinePatchSprite;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * Modal box over the running scene: it claims every touch and the back key; a tap on one of its
 * buttons runs that button's selector (if any) and then closes it, and back closes it as a cancel.
 * Content and button rows are centred at (240,400).
 */
public class Dialog extends Node {
	private static final float GAP = 15;
	private NinePatchSprite background;
	private float padLeft, padTop, padRight, padBottom;
	private Label content;
	private final ArrayList<Integer> rows = new ArrayList<Integer>();
	private final ArrayList<Button> buttons = new ArrayList<Button>();
	private final ArrayList<Label> labels = new ArrayList<Label>();
	private final ArrayList<TargetSelector> selectors = new ArrayList<TargetSelector>();
	private Button pressed;

	protected Dialog() {
		setContentSize(480, 800);
		setRelativeAnchorPoint(false);
		setTouchEnabled(true);
		setTouchPriority(Integer.MAX_VALUE);
	}

	public static Dialog make() {
		return new Dialog();
	}

	public void setBackground(NinePatchSprite background) {
		this.background = background;
	}

	public void setBackgroundPadding(float left, float top, float right, float bottom) {
		padLeft = left;
		padTop = top;
		padRight = right;
		padBottom = bottom;
	}

	public void setContent(Label content) {
		this.content = content;
	}

	/** Shown without animation. */
	public void setTransition(DialogPopupTransition transition) {
	}

	public void addButton(Button button, Label label, TargetSelector selector) {
		add(button, label, selector);
		rows.add(1);
	}

	public void addTwoColumnsButton(Button b1, Label l1, TargetSelector s1, Button b2, Label l2, TargetSelector s2) {
		add(b1, l1, s1);
		add(b2, l2, s2);
		rows.add(2);
	}

	private void add(Button b, Label l, TargetSelector s) {
		buttons.add(b);
		labels.add(l);
		selectors.add(s);
	}

	public List<Button> getButtons() {
		return new ArrayList<Button>(buttons);
	}

	public boolean isShowing() {
		return getParent() != null;
	}

	/**
	 * animate is ignored here: the box appears at once rather than with its transition.
	 */
	public void show(boolean animate) {
		Scene s = Director.getInstance().getRunningScene();
		if (s == null || isShowing()) return;
		layout();
		s.addChild(this, Integer.MAX_VALUE);
	}

	/**
	 * animate is ignored here; the box is removed at once.
	 */
	public void dismiss(boolean animate) {
		pressed = null;
		if (getParent() != null) getParent().removeChild(this, true);
	}

	private void layout() {
		float cw = content == null ? 0 : content.getWidth(), ch = content == null ? 0 : content.getHeight();
		float[] rw = new float[rows.size()], rh = new float[rows.size()];
		float w = cw, h = ch;
		for (int r = 0, k = 0; r < rows.size(); r++) {
			for (int i = 0; i < rows.get(r); i++, k++) {
				rw[r] += buttons.get(k).getWidth() + (i > 0 ? GAP : 0);
				rh[r] = Math.max(rh[r], buttons.get(k).getHeight());
			}
			w = Math.max(w, rw[r]);
			h += GAP + rh[r];
		}
		float bw = w + padLeft + padRight, bh = h + padTop + padBottom, y = 400 + bh / 2 - padTop;
		if (background != null) {
			background.setContentSize(bw, bh);
			background.setPosition(240, 400);
			attach(this, background, 0);
		}
		if (content != null) {
			content.setPosition(240, y - ch / 2);
			attach(this, content, 1);
		}
		y -= ch;
		for (int r = 0, k = 0; r < rows.size(); r++) {
			y -= GAP + rh[r];
			float x = 240 - rw[r] / 2;
			for (int i = 0; i < rows.get(r); i++, k++) {
				Button b = buttons.get(k);
				b.setPosition(x + b.getWidth() * b.getAnchorX(), y + rh[r] / 2 - b.getHeight() * (0.5f - b.getAnchorY()));
				x += b.getWidth() + GAP;
				attach(this, b, 2);
				Label l = labels.get(k);
				if (l != null) {
					l.setPosition(b.getContentSize().width / 2, b.getContentSize().height / 2);
					attach(b, l, 1);
				}
			}
		}
	}

	/** Buttons and labels are shared between dialogs, so they leave an earlier one first. */
	private static void attach(Node parent, Node child, int z) {
		if (child.getParent() == parent) return;
		if (child.getParent() != null) child.getParent().removeChild(child, false);
		parent.addChild(child, z);
	}

	private Button find(MotionEvent e) {
		WYPoint p = Director.getInstance().convertToGL(e.getX(), e.getY());
		for (Button b : buttons)
			if (b.getParent() == this && b.isVisible() && b.isEnabled() && b.hitTest(p.x, p.y)) return b;
		return null;
	}

	@Override
	protected boolean onBackButton() {
		dismiss(true);
		return true;
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent e) {
		pressed = find(e);
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent e) {
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent e) {
		Button b = pressed;
		pressed = null;
		if (b != null && b == find(e)) {
			TargetSelector s = selectors.get(buttons.indexOf(b));
			if (s != null) s.invoke();
			dismiss(true);
		}
		return true;
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent e) {
		pressed = null;
		return true;
	}
}
