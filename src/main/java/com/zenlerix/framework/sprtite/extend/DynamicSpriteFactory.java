package com.zenlerix.framework.sprtite.extend;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;

public class DynamicSpriteFactory {
	private static DynamicSpriteFactory instance = new DynamicSpriteFactory();

	public static DynamicSpriteFactory getInstance() {
		return instance;
	}

	/**
	 * Called on activity resume. The sprites' bitmaps stay in memory, so there is nothing to
	 * restore.
	 */
	public void resume() {
	}

	/**
	 * Type 2 is a DaubSprite painting tex through the brush; the four numbers are unused.
	 */
	public DynamicSprite createDynamicSprite(Texture2D tex, Texture2D brush, int type, float a, float b, float c, float d) {
		if (type != 2)
			throw new IllegalArgumentException("type " + type);
		return new DaubSprite(tex, brush);
	}

	public void deleteDynamicSprite(DynamicSprite ds) {
		Node parent = ds.getParent();
		if (parent != null)
			parent.removeChild(ds, true);
	}
}
