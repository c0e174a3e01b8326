// Plain stand-in for the engine's Sprite.
package com.wiyun.engine.nodes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.wiyun.engine.opengl.Texture2D;

/** A textured node; its content size is its texture's size. */
public class Sprite extends Node {
	static final Paint PAINT = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
	protected Texture2D texture;

	public Sprite(Texture2D texture) {
		setTexture(texture);
	}

	public static Sprite make(Texture2D texture) {
		return new Sprite(texture);
	}

	public void setTexture(Texture2D texture) {
		this.texture = texture;
		if (texture != null) setContentSize(texture.getWidth(), texture.getHeight());
	}

	public Texture2D getTexture() {
		return texture;
	}

	/** The texture at its own size, its bottom-left at the content box's bottom-left. */
	@Override
	protected void drawSelf(Canvas c) {
		Bitmap b = texture == null ? null : texture.getBitmap();
		if (b != null) c.drawBitmap(b, null, new RectF(0, height - b.getHeight(), b.getWidth(), height), PAINT);
	}
}
