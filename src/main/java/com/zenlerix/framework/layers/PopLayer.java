package com.zenlerix.framework.layers;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

/**
 * Shows one favourite picture over the grid, with buttons to share, save or delete it.
 * x[0], y[0] is the picture's centre.
 */
public abstract class PopLayer extends BaseLayer {
	protected BaseFavoriteLayer favoriteLayer;
	protected String[] btnSprite;
	protected float[] x;
	protected float[] y;
	protected float imageWidth = 480;
	protected float imageHeight = 800;
	protected Sprite picture;

	public PopLayer(BaseFavoriteLayer favoriteLayer, String[] btnSprite, float[] x, float[] y) {
		this.favoriteLayer = favoriteLayer;
		this.btnSprite = btnSprite;
		this.x = x;
		this.y = y;
		initPopLayer();
	}

	public abstract void initPopLayer();

	public void setImageSize(float w, float h) {
		imageWidth = w;
		imageHeight = h;
		calculateScale();
	}

	/** Scales the picture to fit the image size. */
	public void calculateScale() {
		if (picture != null) {
			Texture2D t = picture.getTexture();
			picture.setScale(Math.min(imageWidth / t.getWidth(), imageHeight / t.getHeight()));
		}
	}

	public void setPicture(Texture2D tex) {
		if (picture != null) {
			removeChild(picture, true);
		}
		picture = Sprite.make(tex);
		picture.setPosition(x[0], y[0]);
		addChild(picture, 0);
		calculateScale();
	}

	public void sharePic() {
		setVisible(false);
		favoriteLayer.sharePicture();
	}

	public void addToAlbum() {
		setVisible(false);
		favoriteLayer.addToAlbum();
	}

	public void deletePic() {
		setVisible(false);
		favoriteLayer.deletePicture();
	}

	/** Modal while shown: taps that miss the buttons stop here. */
	@Override
	public boolean wyTouchesBegan(MotionEvent e) {
		return true;
	}
}
