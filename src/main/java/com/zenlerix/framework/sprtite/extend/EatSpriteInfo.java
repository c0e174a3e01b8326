package com.zenlerix.framework.sprtite.extend;

import com.wiyun.engine.opengl.Texture2D;

/** Texture, world position and z order of a decoration, for rebuilding it on the eat screen. */
public class EatSpriteInfo {

	private final Texture2D tex_eat;
	private float x, y;
	private final int zOrder;

	public EatSpriteInfo(Texture2D tex, float x, float y, int zOrder) {
		this.tex_eat = tex;
		this.x = x;
		this.y = y;
		this.zOrder = zOrder;
	}

	void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Texture2D getTex_eat() {
		return tex_eat;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getzOrder() {
		return zOrder;
	}
}
