// Plain stand-in for the engine's Texture2D.
package com.wiyun.engine.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.wiyun.engine.nodes.Director;

import java.io.IOException;
import java.io.InputStream;

/** A decoded bitmap; make(path) reads it from the Director's context assets. */
public class Texture2D {
	private final Bitmap bitmap;
	private final String path;
	private boolean released;

	protected Texture2D(Bitmap bitmap, String path) {
		this.bitmap = bitmap;
		this.path = path;
		TextureManager.getInstance().add(this);
	}

	public static Texture2D make(String assetPath) {
		Context ctx = Director.getInstance().getContext();
		if (ctx == null) throw new RuntimeException("Texture2D.make(" + assetPath + "): the Director has no context");
		Bitmap b;
		try (InputStream in = ctx.getAssets().open(assetPath)) {
			b = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			throw new RuntimeException("Texture2D.make: missing asset " + assetPath, e);
		}
		if (b == null) throw new RuntimeException("Texture2D.make: cannot decode asset " + assetPath);
		return new Texture2D(b, assetPath);
	}

	public static Texture2D makeBitmap(Bitmap bitmap) {
		return new Texture2D(bitmap, null);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/** The asset path, or null for a texture made from a bitmap. */
	public String getPath() {
		return path;
	}

	public float getWidth() {
		return bitmap.getWidth();
	}

	public float getHeight() {
		return bitmap.getHeight();
	}

	/** A texture with its own mutable copy of the pixels. */
	public Texture2D clone(int unused) {
		return new Texture2D(bitmap.copy(Bitmap.Config.ARGB_8888, true), path);
	}

	public Texture2D autoRelease() {
		return this;
	}

	public boolean isReleased() {
		return released;
	}

	void release() {
		released = true;
	}
}
