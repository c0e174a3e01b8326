package com.zenlerix.framework.sprtite.extend;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

/**
 * A sprite whose texture is a mutable bitmap that subclasses draw into through canvas.
 */
public class DynamicSprite extends Sprite {
	protected Bitmap bitmap;
	protected Canvas canvas;

	public DynamicSprite(int width, int height) {
		super(Texture2D.makeBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
		bitmap = getTexture().getBitmap();
		canvas = new Canvas(bitmap);
	}
}
