package com.zenlerix.framework.util;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;

import java.util.ArrayList;

public class TextureManagerUtil {
	private static TextureManagerUtil instance = new TextureManagerUtil();

	public static TextureManagerUtil getInstance() {
		return instance;
	}

	/** With a cache list, a texture of the same path already in it is reused; a new one is added. */
	public Texture2D createTexture(String path, ArrayList<Texture2D> cache) {
		if (cache != null) {
			for (Texture2D t : cache) {
				if (path.equals(t.getPath()) && !t.isReleased()) {
					return t;
				}
			}
		}
		Texture2D tex = Texture2D.make(path);
		if (cache != null) {
			cache.add(tex);
		}
		return tex;
	}

	public void recycle(ArrayList<Texture2D> list, boolean clear) {
		if (list == null) {
			return;
		}
		for (Texture2D t : list) {
			TextureManager.getInstance().removeTexture(t, true);
		}
		if (clear) {
			list.clear();
		}
	}
}
