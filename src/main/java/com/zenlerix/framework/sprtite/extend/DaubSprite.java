/*
 * Each touch point stamps one dab onto the sprite's own bitmap: the brush's shape filled with the
 * paint's colours at that spot. Touch positions go from screen to GL to node space, then y is
 * flipped to bitmap rows.
 */
package com.zenlerix.framework.sprtite.extend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;

/**
 * Starts transparent; the finger reveals the paint texture through the brush shape.
 */
public class DaubSprite extends DynamicSprite {
	private Bitmap paint, brush, dab;
	private Canvas dabCanvas;
	private Paint srcIn = new Paint();
	private float lastX, lastY;

	public DaubSprite(Texture2D paintTex, Texture2D brush) {
		// Sizing the sprite to the paint texture lines paint pixels up one to one with bitmap
		// pixels.
		super((int) paintTex.getWidth(), (int) paintTex.getHeight());
		paint = paintTex.getBitmap();
		this.brush = brush.getBitmap();
		dab = Bitmap.createBitmap(this.brush.getWidth(), this.brush.getHeight(), Bitmap.Config.ARGB_8888);
		dabCanvas = new Canvas(dab);
		srcIn.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		setTouchEnabled(true);
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent e) {
		WYPoint p = toBitmap(e);
		// A stroke can only start on the sprite; false leaves the touch to other nodes.
		if (p.x < 0 || p.y < 0 || p.x >= bitmap.getWidth() || p.y >= bitmap.getHeight())
			return false;
		daub(p.x, p.y);
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent e) {
		WYPoint p = toBitmap(e);
		// Dabs every half brush width along the stroke so fast moves leave no gaps.
		float x0 = lastX, y0 = lastY, dx = p.x - x0, dy = p.y - y0;
		// With a 40 px brush the step is 20, so a 100 px move gives n = 5 dabs at 1/6 to 5/6 of
		// the way, plus one at the end; max(1, …) avoids dividing by zero for a 1 px brush.
		int n = (int) (Math.hypot(dx, dy) / Math.max(1, dab.getWidth() / 2));
		for (int i = 1; i <= n; i++)
			daub(x0 + dx * i / (n + 1), y0 + dy * i / (n + 1));
		daub(p.x, p.y);
		return true;
	}

	private WYPoint toBitmap(MotionEvent e) {
		WYPoint g = Director.getInstance().convertToGL(e.getX(), e.getY());
		WYPoint l = convertToNodeSpace(g.x, g.y);
		// Node y grows upward and bitmap rows grow downward: with height 200, node y 50 is row
		// 150.
		return WYPoint.make(l.x, bitmap.getHeight() - l.y);
	}

	private void daub(float x, float y) {
		lastX = x;
		lastY = y;
		float left = x - dab.getWidth() / 2f, top = y - dab.getHeight() / 2f;
		// The dab keeps the brush's alpha and takes the paint's colours under it.
		dab.eraseColor(0);
		dabCanvas.drawBitmap(brush, 0, 0, null);
		// Offsetting by -left, -top puts the paint pixel at (left, top) under the dab's corner.
		dabCanvas.drawBitmap(paint, -left, -top, srcIn);
		canvas.drawBitmap(dab, left, top, null);
	}
}
