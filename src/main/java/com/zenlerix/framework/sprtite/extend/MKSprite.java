package com.zenlerix.framework.sprtite.extend;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;

/**
 * A sprite that, once touch-enabled, claims touches that start inside it and reports them, with
 * its tag, to its listener. Setting a listener turns touch on, so a plain MKSprite without one lets
 * touches through to what lies under it.
 */
public class MKSprite extends Sprite {

	protected OnMKSpriteTouchListener listener;

	public MKSprite(Texture2D tex) {
		this(tex, false);
	}

	/** touch: whether it takes touches before a listener is set. */
	public MKSprite(Texture2D tex, boolean touch) {
		super(tex);
		setTouchEnabled(touch);
	}

	public void setOnMKSpriteTouchListener(OnMKSpriteTouchListener listener) {
		this.listener = listener;
		setTouchEnabled(true);
	}

	protected static WYPoint toGL(MotionEvent e) {
		return Director.getInstance().convertToGL(e.getX(), e.getY());
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent e) {
		WYPoint p = toGL(e);
		if (!hitTest(p.x, p.y))
			return false;
		if (listener != null)
			listener.onClickDownSprite(this, getTag(), e);
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent e) {
		if (listener != null)
			listener.onMoveSprite(this, getTag(), e.getPointerCount(), e);
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent e) {
		if (listener != null)
			listener.onClickUpSprite(this, getTag(), e);
		return true;
	}
}
