// Plain stand-in for the engine's TextureManager.
package com.wiyun.engine.opengl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Tracks live textures; removing one only marks it released (its pixels stay drawable). */
public class TextureManager {
	private static final TextureManager instance = new TextureManager();
	private final Set<Texture2D> textures = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Texture2D, Boolean>()));

	public static TextureManager getInstance() {
		return instance;
	}

	void add(Texture2D t) {
		textures.add(t);
	}

	public void removeTexture(Texture2D t, boolean removeKey) {
		if (t == null) return;
		t.release();
		textures.remove(t);
	}

	public void removeAllTextures() {
		synchronized (textures) {
			for (Texture2D t : new ArrayList<Texture2D>(textures)) t.release();
			textures.clear();
		}
	}
}
