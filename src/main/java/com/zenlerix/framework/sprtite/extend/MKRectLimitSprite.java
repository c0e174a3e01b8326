package com.zenlerix.framework.sprtite.extend;

import android.view.MotionEvent;

import com.zenlerix.framework.layers.BaseDecorationLayer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

/**
 * A draggable sprite, touch-enabled from the start, tied to a rect (world coordinates). As a drop
 * item (drop true) it moves freely and counts as dropped (onClickUpSprite) only when released
 * with its centre inside the rect; otherwise it goes back to its saved position. Otherwise (drop
 * false) its centre stays inside the rect while dragged.
 */
public class MKRectLimitSprite extends MKSprite {

	private final WYRect rect;
	private final boolean drop;
	private float saveX, saveY, offX, offY;
	private EatSpriteInfo esinfo;

	public MKRectLimitSprite(Texture2D tex, WYRect rect, boolean drop) {
		super(tex, true);
		this.rect = rect;
		this.drop = drop;
	}

	public void savePosition() {
		saveX = getPositionX();
		saveY = getPositionY();
	}

	/** Starts recording this decoration for the eat screen; getEsinfo() then follows it. */
	public void setSpriteToEat(BaseDecorationLayer layer) {
		WYPoint w = world();
		esinfo = new EatSpriteInfo(getTexture(), w.x, w.y, getZOrder());
	}

	public EatSpriteInfo getEsinfo() {
		return esinfo;
	}

	private WYPoint world() {
		Node p = getParent();
		return p == null ? WYPoint.make(getPositionX(), getPositionY()) : p.convertToWorldSpace(getPositionX(), getPositionY());
	}

	private WYPoint toParent(float x, float y) {
		Node p = getParent();
		return p == null ? WYPoint.make(x, y) : p.convertToNodeSpace(x, y);
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent e) {
		if (!super.wyTouchesBegan(e))
			return false;
		WYPoint p = toGL(e), w = world();
		offX = w.x - p.x;
		offY = w.y - p.y;
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent e) {
		WYPoint p = toGL(e);
		float x = p.x + offX, y = p.y + offY;
		if (!drop) {
			x = Math.max(rect.minX(), Math.min(rect.maxX(), x));
			y = Math.max(rect.minY(), Math.min(rect.maxY(), y));
		}
		WYPoint l = toParent(x, y);
		setPosition(l.x, l.y);
		if (esinfo != null)
			esinfo.setPosition(x, y);
		return super.wyTouchesMoved(e);
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent e) {
		if (!drop || rect.containsPoint(world()))
			return super.wyTouchesEnded(e);
		setPosition(saveX, saveY);
		return true;
	}
}
