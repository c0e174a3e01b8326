/*
 * Builds one button per favourite texture for a scroll view. The item count is the texture list's
 * size. Each button stacks the thumbnail, the banner scaled to the thumbnail's width at z 1, and
 * the close icon at z 2. The close icon's visibility copies the layer's edit mode when the button
 * is made, so a change of mode shows only on buttons built afterwards.
 */
package com.zenlerix.framework.widget;

import com.zenlerix.framework.layers.BaseFavoriteLayer;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;

/**
 * One button per favourite thumbnail, with the banner across its foot and a close icon at its
 * top-right corner that shows in delete mode.
 */
public class MKFavoriteAdapter extends MKBaseAdapter {
	private BaseFavoriteLayer layer;
	private ArrayList<Texture2D> texs;
	private Texture2D closeIcon;
	private Texture2D banner;

	public MKFavoriteAdapter(BaseFavoriteLayer layer, ArrayList<Texture2D> texs, String closeIconPath, String bannerPath) {
		this.layer = layer;
		this.texs = texs;
		closeIcon = Texture2D.make(closeIconPath);
		banner = Texture2D.make(bannerPath);
	}

	@Override
	public int getCount() {
		return texs.size();
	}

	@Override
	public Button getView(int position) {
		Texture2D t = texs.get(position);
		Button b = (Button) Button.make(Sprite.make(t), null, null, null).autoRelease();
		Sprite s = Sprite.make(banner);
		// Scales the banner to the thumbnail's width, e.g. a 200-wide thumbnail and a 400-wide
		// banner give 0.5.
		s.setScale(t.getWidth() / banner.getWidth());
		s.setAnchor(0.5f, 0);
		s.setPosition(t.getWidth() / 2, 0);
		b.addChild(s, 1);
		Sprite close = Sprite.make(closeIcon);
		// Placing the icon's centre half its size in from the top-right corner keeps it wholly
		// inside the thumbnail.
		close.setPosition(t.getWidth() - closeIcon.getWidth() / 2, t.getHeight() - closeIcon.getHeight() / 2);
		close.setVisible(layer.isEditMode());
		b.addChild(close, 2);
		return b;
	}
}
