// Plain stand-in for the engine's Button.
package com.wiyun.engine.nodes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

/** Shows its normal sprite (selected while pressed, disabled while disabled); a tap runs its selector. */
public class Button extends Node {
	private Sprite normal, selected, disabled, focused;
	private final TargetSelector selector;
	private boolean pressed;

	protected Button(Sprite normal, Sprite selected, Sprite disabled, Sprite focused, TargetSelector selector) {
		this.normal = normal;
		this.selected = selected;
		this.disabled = disabled;
		this.focused = focused;
		this.selector = selector;
		touchEnabled = true;
		if (normal != null) setContentSize(normal.width, normal.height);
	}

	public static Button make(Sprite normal, Sprite selected, Sprite disabled, Sprite focused) {
		return new Button(normal, selected, disabled, focused, null);
	}

	public static Button make(Sprite normal, Sprite selected, Sprite disabled, Sprite focused, TargetSelector selector) {
		return new Button(normal, selected, disabled, focused, selector);
	}

	public static Button make(Sprite normal, Sprite selected, Sprite disabled, Sprite focused, Object target, String method) {
		return new Button(normal, selected, disabled, focused, new TargetSelector(target, method, null));
	}

	public Sprite getNormalSprite() {
		return normal;
	}

	public void setTexture(Texture2D normal, Texture2D selected, Texture2D disabled, Texture2D focused) {
		if (this.normal == null) this.normal = Sprite.make(normal);
		else this.normal.setTexture(normal);
		this.selected = selected == null ? null : Sprite.make(selected);
		this.disabled = disabled == null ? null : Sprite.make(disabled);
		this.focused = focused == null ? null : Sprite.make(focused);
		setContentSize(this.normal.width, this.normal.height);
	}

	@Override
	protected void drawSelf(Canvas c) {
		Sprite s = !enabled && disabled != null ? disabled : pressed && selected != null ? selected : normal;
		Bitmap b = s == null || s.texture == null ? null : s.texture.getBitmap();
		if (b != null) c.drawBitmap(b, null, new RectF(0, 0, width, height), Sprite.PAINT);
	}

	private boolean hit(MotionEvent e) {
		WYPoint p = Director.getInstance().convertToGL(e.getX(), e.getY());
		return hitTest(p.x, p.y);
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent e) {
		return pressed = hit(e);
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent e) {
		pressed = hit(e);
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent e) {
		boolean tap = pressed && hit(e) && enabled;
		pressed = false;
		if (tap && selector != null) selector.invoke();
		return true;
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent e) {
		pressed = false;
		return true;
	}
}
