/*
 * Turns a fixed texture list into scroll-view items. The count is the list's size, and each
 * position's button shows that texture unscaled, with no other state images.
 */
package com.zenlerix.framework.widget;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;

/** One button per texture; a position is the texture's index. */
public class MKTypeBtnAdapter extends MKBaseAdapter {

	private final ArrayList<Texture2D> texs;

	public MKTypeBtnAdapter(ArrayList<Texture2D> texs) {
		this.texs = texs;
	}

	@Override
	public int getCount() {
		return texs.size();
	}

	@Override
	public Button getView(int position) {
		return Button.make(Sprite.make(texs.get(position)), null, null, null);
	}
}
