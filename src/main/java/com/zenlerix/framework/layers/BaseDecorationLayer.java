package com.zenlerix.framework.layers;

import android.graphics.Bitmap;

import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.sprtite.extend.EatSpriteInfo;
import com.zenlerix.framework.util.Utils;
import com.zenlerix.framework.widget.MKGridView;
import com.zenlerix.framework.widget.MKScrollView;
import com.zenlerix.framework.widget.MKSimpleAdapter;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

/**
 * Decoration screen frame: the cookie container, the item grid of the open category, and the
 * next and reset buttons. Subclasses set the paths and positions in initNecessaryInfo.
 */
public abstract class BaseDecorationLayer extends BaseLayer implements MKScrollView.MKOnViewItemClick {
	protected Sprite eatSpriteContainer;
	protected String[] mCategoriesNames;
	protected MKGridView mGridView;
	protected Layer bottomLayer, topLayer;
	protected Button btnNext;
	protected String nextPath, resetPath;
	protected float nextX, nextY, resetX, resetY;
	protected ArrayList<Texture2D> currentTexs;
	protected MKSimpleAdapter gvAdapter;
	/** Position of the open category, -1 when the grid is closed. */
	protected int currentTypePosition = -1;
	protected boolean isGridViewVisible;
	protected ArrayList<EatSpriteInfo> mEatSpriteInfos = new ArrayList<EatSpriteInfo>();

	public BaseDecorationLayer() {
		initNecessaryInfo();
		mCategoriesNames = Utils.getStringArray(context, "categoriesNames");
		bottomLayer = Layer.make();
		addChild(bottomLayer, 1);
		// Its children are placed in layer coordinates, so its bottom-left sits at the origin.
		eatSpriteContainer.setRelativeAnchorPoint(false);
		eatSpriteContainer.setPosition(0, 0);
		addChild(eatSpriteContainer, 2);
		mGridView = new MKGridView();
		mGridView.setVisible(false);
		addChild(mGridView, 10);
		topLayer = Layer.make();
		addChild(topLayer, 30);
		btnNext = Button.make(Sprite.make(Texture2D.make(nextPath)), null, null, null, new TargetSelector(this, "next", null));
		btnNext.setPosition(nextX, nextY);
		topLayer.addChild(btnNext);
		Button btnReset = Button.make(Sprite.make(Texture2D.make(resetPath)), null, null, null, new TargetSelector(this, "btn_reset", null));
		btnReset.setPosition(resetX, resetY);
		topLayer.addChild(btnReset);
	}

	/** Locked items open the shop, others go to onGridViweItemClick; either way the grid closes. */
	@Override
	public void onItemClick(int pos, Button convertView) {
		String category = mCategoriesNames[currentTypePosition];
		setShowGridView(currentTypePosition, category, false);
		if (InAppBilling.getCategory(category)[pos])
			gotoShop();
		else
			onGridViweItemClick(pos, category);
	}

	public void setShowGridView(int pos, String category, boolean show) {
		if (show) {
			currentTexs = BaseApplication.type_icons.get(category);
			gvAdapter.setData(currentTexs, InAppBilling.getCategory(category));
		}
		currentTypePosition = show ? pos : -1;
		isGridViewVisible = show;
		mGridView.setVisible(show);
	}

	/** Scheduled when another category is chosen while a grid is open: switches to it. */
	public void setGridGone(float dt, int pos) {
		setShowGridView(pos, mCategoriesNames[pos], true);
	}

	public void saveEatSprite(EatSpriteInfo info) {
		mEatSpriteInfos.add(info);
	}

	/** The banner belongs to the game's ad code; a game that wants it shown here overrides this. */
	public void showADs() {
	}

	@Override
	public void btnOkClick_new(Object d) {
		super.btnOkClick_new(d);
		if (getDialogId(d) == 2)
			reset();
	}

	public abstract void clickListView(int pos);

	public abstract void next();

	public abstract void reset();

	public abstract void btn_reset();

	public abstract void gotoShop();

	public abstract void screenShotToNext(Bitmap bitmap);

	public abstract void onGridViweItemClick(int pos, String categoriesName);
}
