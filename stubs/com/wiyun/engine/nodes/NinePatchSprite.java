// Plain stand-in for the engine's NinePatchSprite.
package com.wiyun.engine.nodes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

/** Stretches to its content size: the rect (texture pixels, from the top-left) is the part that stretches. */
public class NinePatchSprite extends Sprite {
	private final WYRect patch;

	protected NinePatchSprite(Texture2D texture, WYRect patch) {
		super(texture);
		this.patch = patch;
	}

	public static NinePatchSprite make(Texture2D texture, WYRect patch) {
		return new NinePatchSprite(texture, patch);
	}

	@Override
	protected void drawSelf(Canvas c) {
		Bitmap b = texture == null ? null : texture.getBitmap();
		if (b == null) return;
		int bw = b.getWidth(), bh = b.getHeight();
		int[] sx = { 0, (int) patch.minX(), (int) patch.maxX(), bw }, sy = { 0, (int) patch.minY(), (int) patch.maxY(), bh };
		float[] dx = { 0, sx[1], width - (bw - sx[2]), width }, dy = { 0, sy[1], height - (bh - sy[2]), height };
		if (dx[2] < dx[1] || dy[2] < dy[1] || sx[2] > bw || sy[2] > bh) {
			c.drawBitmap(b, null, new RectF(0, 0, width, height), PAINT);
			return;
		}
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				c.drawBitmap(b, new Rect(sx[i], sy[j], sx[i + 1], sy[j + 1]), new RectF(dx[i], dy[j], dx[i + 1], dy[j + 1]), PAINT);
	}
}
