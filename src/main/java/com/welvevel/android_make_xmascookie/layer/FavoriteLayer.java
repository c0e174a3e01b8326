/*
 * Shows saved favourites as a three-column grid under a top bar that holds a home button and an
 * edit/done toggle. A hidden pop layer carries the share and album buttons. When tapping an item
 * leaves the pop layer visible, the grid, edit and home controls are disabled. Sharing, saving to
 * the album, or pressing back while it is visible enables them again. initNecessaryInfo fills
 * texts, whose entries 4 and 5 supply the album result messages.
 */
package com.welvevel.android_make_xmascookie.layer;

import android.view.MotionEvent;

import com.welvevel.android_make_xmascookie.R;
import com.welvevel.android_make_xmascookie.ads.MoPubViewManager;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.layers.BaseFavoriteLayer;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.sprtite.extend.OnMKSpriteTouchListener;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.zenlerix.framework.widget.MKFavoriteAdapter;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;

public class FavoriteLayer extends BaseFavoriteLayer {
	private MKSprite editBtn;
	private Texture2D editImage;
	private Texture2D editImage_h;
	private Button homeBtn;
	/**
	 * True means not editing, while the edit button shows editImage.
	 */
	private boolean flag = true;

	@Override
	public void initNecessaryInfo() {
		// The order is fixed: showAlbumDialog reads index 4 for success and index 5 for failure.
		texts = new String[] { context.getString(R.string.email_subject),
				context.getString(R.string.email_content),
				context.getString(R.string.menu_item_delete),
				context.getString(R.string.delete_fav_content),
				context.getString(R.string.save_ok),
				context.getString(R.string.save_failed), };
	}
	
	public FavoriteLayer() {
		super();
		labelOk = Label.make(" ");
		labelCancel = Label.make(context.getString(R.string.alert_dialog_no));
		MKSprite bg = (MKSprite) new MKSprite(Texture2D.make("images/ingredient/ui/ui02_default_bg.jpg")).autoRelease();
		bg.setPosition(240, 400);// 背景
		addChild(bg, 0);

		Sprite s = (Sprite) Sprite.make(Texture2D.make("images/ingredient/ui/listBg.png"))
				.autoRelease();
		s.setAnchor(0, 1);
		// A top-left anchor at (0, 800) puts the list background against the top-left corner.
		s.setPosition(0, 800);
		s.setRelativeAnchorPoint(true);
		addChild(s);

		MKSprite topBar = (MKSprite) new MKSprite(Texture2D
				.make("images/ingredient/ui/bg_navbar@2x.png")).autoRelease();
		topBar.setAnchor(0.5f, 1);
		topBar.setPosition(240, 800);
		addChild(topBar);

		Label l = Label.make("My Favorite", 43);
		l.setColor(WYColor3B.make(0, 179, 95));
		// This centres the title vertically in the bar; a bar 100 pixels high gives y = 750.
		l.setPosition(240, 800 - topBar.getHeight() / 2);
		addChild(l);

		// The button invokes clickHomeBtn on this object by name, so renaming that method breaks
		// the button.
		homeBtn = Button.make(
				Sprite.make(Texture2D
						.make("images/ingredient/ui/btn_backhome@2x.png")),
				null, null, null, this, "clickHomeBtn");
		homeBtn.setAnchor(0, 0.5f);
		homeBtn.setPosition(2, 800 - topBar.getHeight() / 2);
		addChild(homeBtn);
		homeBtn.setTouchPriority(Integer.MAX_VALUE);

		editImage = Texture2D
				.make("images/ingredient/ui/btn_edit@2x.png");
		editImage_h = Texture2D
				.make("images/ingredient/ui/btn_done@2x.png");
		editBtn = (MKSprite) new MKSprite(editImage).autoRelease();
		editBtn.setAnchor(1, 0.5f);
		// The right-edge anchor at x = 478 keeps the edit button 2 pixels from the right edge,
		// mirroring the home button at x = 2.
		editBtn.setPosition(480 - 2, 800 - topBar.getHeight() / 2);
		addChild(editBtn);
		editBtn.setTouchPriority(Integer.MAX_VALUE);
		editBtn.setOnMKSpriteTouchListener(new OnMKSpriteTouchListener() {

			@Override
			public void onMoveSprite(MKSprite sprite, int x, int y,
					MotionEvent event) {
			}

			@Override
			public void onClickUpSprite(MKSprite sprite, int count,
					MotionEvent event) {
				// Both branches call editPic after switching texture and flag; entering edit mode
				// shows the done image.
				if (flag) {
					editBtn.setTexture(editImage_h);
					flag = false;
					editPic();
				} else {
					editBtn.setTexture(editImage);
					flag = true;
					editPic();
				}

			}

			@Override
			public void onClickDownSprite(MKSprite sprite, int count,
					MotionEvent event) {
			}
		});
		adapter = new MKFavoriteAdapter(this, texs,
				"images/ingredient/ui/ui02_btn_close.png", "images/ingredient/ui/smallbanner.png");
		mGridView.setSize(480, 650);
		mGridView.setSpace(15);
		mGridView.setH_space(15);
		mGridView.setColumn(3);
		mGridView.setPosition(240, 650);
		mGridView.setAdapter(adapter);
		addChild(mGridView, 4);

		// 添加分享等功能
		String[] popText = { "images/ingredient/ui/ui03_btn_share.png",
				"images/ingredient/ui/ui03_btn_album.png", null };
		float[] popX = { 240, 50, 300, 0 };
		float[] popY = { 400, 30, 30, 0 };
		popLayer = new MPopLayer(this, popText, popX, popY);
		popLayer.setVisible(false);
		((MPopLayer) popLayer).setImageSize(480, 800);
		// At z order 11 the pop layer draws above the grid at 4 and the top strip at 7.
		addChild(popLayer, 11);
		
		// Each share and album button is registered with the ad manager only when MPopLayer
		// created it.
		if(((MPopLayer) popLayer).btn_share != null) {
			MoPubViewManager.getInstance().addNeedChangePositionSprite(((MPopLayer) popLayer).btn_share);
		}
		
		if (((MPopLayer) popLayer).btn_album != null) {
			MoPubViewManager.getInstance().addNeedChangePositionSprite(((MPopLayer) popLayer).btn_album);
		}
		// This transparent, touch-enabled sprite covers the top 150 pixels (y 650 to 800) at z
		// order 7, above the grid, with touch priority 9.
		MKSprite layer = (MKSprite) new MKSprite(Texture2D
				.make("images/ingredient/ui/transparent.png")).autoRelease();
		layer.setContentSize(480, 150);
		layer.setPosition(240, 800);
		layer.setTouchEnabled(true);
		layer.setTouchPriority(9);
		layer.setAnchor(0.5f, 1);
		addChild(layer, 7);
	}

	public void clickHomeBtn() {
		// Disabling first means a second tap during the scene transition cannot pop again.
		homeBtn.setEnabled(false);
		BaseActivity.popScene();
	}


	@Override
	public void onItemClick(int position, Button convertView) {
		super.onItemClick(position, convertView);
		// The controls are disabled only when the base click left the pop layer showing.
		if (popLayer.isVisible()) {
			mGridView.setEnabled(false);
			editBtn.setEnabled(false);
			homeBtn.setEnabled(false);
		}
	}

	@Override
	public boolean sharePicture() {
		// The controls are enabled again whatever the share result.
		boolean b = super.sharePicture();
		editBtn.setEnabled(true);
		mGridView.setEnabled(true);
		homeBtn.setEnabled(true);
		return b;
	}

	@Override
	public boolean addToAlbum() {
		// Unlike sharePicture, the controls are enabled again before the base operation runs.
		mGridView.setEnabled(true);
		editBtn.setEnabled(true);
		homeBtn.setEnabled(true);
		return super.addToAlbum();
	}

	@Override
	public void showAlbumDialog(boolean isSuccess) {
		Dialog album;
		if (isSuccess) {
			album = MKDialogFactory.getInstance().createDialog(null, texts[4]);
		} else {
			album = MKDialogFactory.getInstance().createDialog(null, texts[5]);
		}
		// When the factory has a cancel image path, a fresh autoreleased blank label is used in
		// place of the shared labelOk.
		if (MKDialogFactory.getInstance().bntCanclePath != null) {
			album.addButton(btnYes, (Label) (Label.make(" ").autoRelease()),
					null);
		} else {
			album.addButton(btnYes, labelOk, null);
		}
		album.show(true);
	}

	@Override
	public void resume(boolean isActivityResume) {
		super.resume(isActivityResume);
		MoPubViewManager.getInstance().showAd();
	}
	
	@Override
	public boolean onBack() {
		// The controls are enabled again only if the pop layer was showing; the base class then
		// decides how back is handled.
		if (popLayer != null) {
			if (popLayer.isVisible()) {
				mGridView.setEnabled(true);
				editBtn.setEnabled(true);
				homeBtn.setEnabled(true);
			}
		}
		return super.onBack();
	}
}
