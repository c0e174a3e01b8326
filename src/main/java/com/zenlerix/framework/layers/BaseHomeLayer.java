package com.zenlerix.framework.layers;

import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.util.AsyncTaskFactory;
import com.zenlerix.framework.util.Utils;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;

/**
 * Home screen base: builds the background and the five buttons described by makeHomeLayer() on an
 * initially hidden uiLayer, and loads the category icons in the background.
 */
public abstract class BaseHomeLayer extends BaseLayer implements InAppBilling.QueryListener {

	/** Handler of button i (entry 0 is the background). */
	private static final String[] HANDLERS = { null, "onRestoreClicked", "onShopClicked", "onFavoriteClicked",
			"onMoreGameClicked", "onStartClicked" };

	protected String[] mCategoriesNames;
	protected int endCount;
	protected Layer uiLayer;
	protected int[] spriteX, spriteY;
	protected String[] spritePath;
	protected boolean isRestoreClicked;

	public BaseHomeLayer() {
		mCategoriesNames = Utils.getStringArray(context, "categoriesNames");
		InAppBilling.getInstance().setQueryListener(this);
		makeHomeLayer();
		uiLayer = Layer.make();
		uiLayer.setVisible(false);
		Sprite bg = Sprite.make(Texture2D.make(spritePath[0]));
		bg.setAnchor(0, 0);
		bg.setPosition(spriteX[0], spriteY[0]);
		uiLayer.addChild(bg);
		for (int i = 1; i < spritePath.length; i++) {
			Button b = Button.make(Sprite.make(Texture2D.make(spritePath[i])), null, null, null, this, HANDLERS[i]);
			b.setPosition(spriteX[i], spriteY[i]);
			uiLayer.addChild(b);
		}
		addChild(uiLayer);
	}

	public abstract void makeHomeLayer();

	public abstract void onRestoreClicked();

	public abstract void onShopClicked();

	public abstract void onFavoriteClicked();

	public abstract void onMoreGameClicked();

	public abstract void onStartClicked();

	/** Runs once every category's icons are in BaseApplication.type_icons. */
	public abstract void completeLoad();

	/** Loads one category's item images off the main thread, then records them on it. */
	public class GetIconTexThread implements Runnable, AsyncTaskFactory.SyncTaskCallback {
		private final String name;
		private final int count;
		private final ArrayList<Texture2D> icons = new ArrayList<Texture2D>();

		public GetIconTexThread(int index, String categoryName) {
			name = categoryName;
			String[] items = Utils.getStringArray(context, categoryName);
			count = items == null ? 0 : items.length;
		}

		@Override
		public void run() {
			String ext = "background".equals(name) ? ".jpg" : ".png";
			for (int i = 0; i < count; i++)
				icons.add(Texture2D.make(BaseApplication.IMAGE_PATH + name + "/" + name + i + ext));
		}

		@Override
		public void onTaskDone() {
			BaseApplication.type_icons.put(name, icons);
			if (--endCount == 0)
				completeLoad();
		}
	}
}
