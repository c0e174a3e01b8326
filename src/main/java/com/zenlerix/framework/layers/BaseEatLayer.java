package com.zenlerix.framework.layers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.MotionEvent;

import com.zenlerix.framework.app.base.BaseApplication;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;

/**
 * Eat screen frame: a copy of the decorated cookie that each tap bites into, and the five
 * buttons (back, share, save, favourite, new) from btnsX, btnsY and texturePaths.
 */
public abstract class BaseEatLayer extends BaseLayer {
	protected Layer eatSpriteLayer, bottomLayer;
	protected Button preLayer, share, album, favorite, startNew;
	protected float[] btnsX, btnsY;
	protected String[] texturePaths;
	private Texture2D eatShape;
	// Textures already replaced by this layer's own mutable copies.
	private HashSet<Texture2D> bitten = new HashSet<Texture2D>();
	private Paint erase = new Paint();

	public BaseEatLayer(Sprite eatSprite, Texture2D eatShape) {
		initNecessaryInfo();
		this.eatShape = eatShape;
		erase.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		bottomLayer = Layer.make();
		addChild(bottomLayer, 1);
		eatSpriteLayer = new Layer() {
			@Override
			public boolean wyTouchesBegan(MotionEvent e) {
				bite(e);
				// Declined, so the touch goes on to the layer below as well.
				return false;
			}
		};
		eatSpriteLayer.setTouchEnabled(true);
		addChild(eatSpriteLayer, 2);
		for (Node n : eatSprite.getChildren()) {
			if (!(n instanceof Sprite) || !n.isVisible())
				continue;
			Sprite s = Sprite.make(((Sprite) n).getTexture());
			WYPoint p = eatSprite.convertToWorldSpace(n.getPositionX(), n.getPositionY());
			s.setPosition(p.x, p.y);
			s.setScale(n.getScale());
			s.setRotation(n.getRotation());
			// Below the decorations EatLayer adds at their z (0 and up): on the decoration layer
			// they lie above the whole container.
			eatSpriteLayer.addChild(s, n.getZOrder() - 100);
		}
		String[] selectors = { "preLayer", "onShareClick", "addToAlbum", "addToFavorite", "startNewOne" };
		Button[] b = new Button[5];
		for (int i = 0; i < 5; i++) {
			b[i] = Button.make(Sprite.make(Texture2D.make(texturePaths[i])), null, null, null, new TargetSelector(this, selectors[i], null));
			b[i].setAnchor(0, 0.5f);
			b[i].setPosition(btnsX[i], btnsY[i]);
			addChild(b[i], 3);
		}
		preLayer = b[0];
		share = b[1];
		album = b[2];
		favorite = b[3];
		startNew = b[4];
	}

	/** Clears the eat shape's pixels, centred on the touch, from every sprite of the cookie under it. */
	private void bite(MotionEvent e) {
		WYPoint g = Director.getInstance().convertToGL(e.getX(), e.getY());
		Bitmap mask = eatShape.getBitmap();
		for (Node n : eatSpriteLayer.getChildren()) {
			if (!(n instanceof Sprite) || !n.isVisible())
				continue;
			Sprite s = (Sprite) n;
			Texture2D t = s.getTexture();
			Bitmap b = t.getBitmap();
			WYPoint l = s.convertToNodeSpace(g.x, g.y);
			float w = mask.getWidth() / s.getScale(), h = mask.getHeight() / s.getScale();
			float x = l.x, y = b.getHeight() - l.y;
			RectF r = new RectF(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
			if (!r.intersects(0, 0, b.getWidth(), b.getHeight()))
				continue;
			if (!bitten.contains(t)) {
				t = Texture2D.makeBitmap(b.copy(Bitmap.Config.ARGB_8888, true));
				bitten.add(t);
				s.setTexture(t);
				b = t.getBitmap();
			}
			new Canvas(b).drawBitmap(mask, null, r, erase);
		}
	}

	/** Back to the decoration layer below. */
	public void preLayer() {
		gameScene.removeLayer(this);
	}

	/** The picture of the cookie as it is now. */
	protected Bitmap getPicture() {
		return eatSpriteLayer.snapshot();
	}

	/** Saves the picture in the external cache and offers it to an email app. */
	public void sharePicture(String subject, String body) {
		File f = new File(context.getExternalCacheDir(), "share.png");
		if (!writePng(f, getPicture()))
			return;
		sendPicture(f, subject, body);
	}

	/** Save button: the picture goes to the device's pictures. */
	public void addToAlbum() {
		File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".png");
		boolean ok = writePng(f, getPicture());
		if (ok)
			MediaScannerConnection.scanFile(context, new String[] { f.getPath() }, new String[] { "image/png" }, null);
		completeOperate(2, ok);
	}

	/** Favourite button: files/favorites/<time>.png and <time>_thumb.png. */
	public void addToFavorite() {
		Bitmap pic = getPicture();
		File dir = new File(context.getFilesDir(), "favorites");
		long time = System.currentTimeMillis();
		boolean ok = writePng(new File(dir, time + ".png"), pic)
				&& writePng(new File(dir, time + "_thumb.png"), Bitmap.createScaledBitmap(pic,
						BaseApplication.THUMBNAIL_IMAGE_WIDTH, BaseApplication.THUMBNAIL_IMAGE_HEIGHT, true));
		completeOperate(3, ok);
	}

	private static boolean writePng(File f, Bitmap b) {
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			return b.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return false;
		}
	}

	public abstract void onShareClick();

	public abstract void completeOperate(int operateType, boolean isSuccess);

	public abstract void startNewOne();
}
