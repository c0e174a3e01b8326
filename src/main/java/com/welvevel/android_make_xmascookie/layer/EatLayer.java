/*
 * Builds the screen where the finished cookie is eaten. It draws the background, the plate, a
 * title, a sound toggle and the decorations, and plays a bite sound on every touch. It also shows
 * result dialogs after save and favourite operations. The five inherited buttons are registered
 * with MoPubViewManager in the constructor and removed again in releaseSource, which both
 * onRemoved and jOnExit call. The back key and the start-new button both open the restart dialog.
 * Confirming that dialog may first show an ad loading layer when ads are enabled, and the base
 * confirm handler then runs from that layer's exit callback.
 */
package com.welvevel.android_make_xmascookie.layer;

import android.view.MotionEvent;

import com.welvevel.android_make_xmascookie.HomeActivity;
import com.welvevel.android_make_xmascookie.R;
import com.welvevel.android_make_xmascookie.ads.AdLoadingLayerBase;
import com.welvevel.android_make_xmascookie.ads.KLoadingLayer;
import com.welvevel.android_make_xmascookie.ads.MoPubViewManager;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.audio.Sound;
import com.zenlerix.framework.io.AppSettings;
import com.zenlerix.framework.layers.BaseEatLayer;
import com.zenlerix.framework.sprtite.extend.EatSpriteInfo;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.sprtite.extend.OnMKSpriteTouchListener;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;

public class EatLayer extends BaseEatLayer {
	private Sound eat, preSound;
	private Texture2D voice_on, voice_off;
	private MKSprite voice;

	/**
	 * tex needs at least two entries, with tex[0] as the background and tex[1] as the plate, or an
	 * ArrayIndexOutOfBoundsException is thrown; decoration may be null, which adds no decorations.
	 */
	public EatLayer(Sprite eatSprite, Texture2D eatShape,
			ArrayList<EatSpriteInfo> decoration, Texture2D... tex) {
		super(eatSprite, eatShape);

		// These blank labels serve as the button captions in the dialogs built by completeOperate,
		// and releaseSource frees them.
		labelOk = Label.make(" ");
		labelCancel = Label.make(" ");
		eat = mAudio.newSound("sound/eat.mp3");
		preSound = mAudio.newSound("sound/previous.mp3");
		setTouchEnabled(true);
		eatSpriteLayer.setTouchPriority(Integer.MAX_VALUE);
		MKSprite bg = (MKSprite) new MKSprite(tex[0]).autoRelease();
		// (240, 400) is the centre of the 480-by-800 design area that every position in this layer
		// assumes.
		bg.setPosition(240, 800 / 2);
		addChild(bg, 0);
		Sprite plate = (Sprite) Sprite.make(tex[1]).autoRelease();
		plate.setPosition(240, 800 / 2);
		addChild(plate, 0);

		MKSprite title = (MKSprite) new MKSprite(
				Texture2D.make("images/ingredient/ui/ui02_tap_to_eat.png"))
				.autoRelease();
		title.setPosition(240, 680);
		bottomLayer.addChild(title, 0);

		// Both textures are created once and swapped on the same sprite when toggled, and
		// releaseSource frees them.
		voice_on = mTextureManagerUtil.createTexture(
				"images/ingredient/ui/ui02_btn_on_0.png", null);
		voice_off = mTextureManagerUtil.createTexture(
				"images/ingredient/ui/ui02_btn_off_0.png", null);

		// The starting texture comes from the stored setting, so the button matches the current
		// sound state when the screen opens.
		if (AppSettings.getInstance().getSoundEnabled())
			voice = new MKSprite(voice_on, false);
		else
			voice = new MKSprite(voice_off, false);
		voice.setTouchEnabled(true);
		// A top-left anchor at (5, 795) pins the button 5 pixels in from the left and top edges.
		voice.setAnchor(0, 1);
		voice.setPosition(5, 795);
		bottomLayer.addChild(voice);
		voice.setOnMKSpriteTouchListener(new OnMKSpriteTouchListener() {

			@Override
			public void onMoveSprite(MKSprite sprite, int x, int y,
					MotionEvent event) {
			}

			@Override
			public void onClickUpSprite(MKSprite sprite, int count,
					MotionEvent event) {
			}

			@Override
			public void onClickDownSprite(MKSprite sprite, int count,
					MotionEvent event) {
				// The toggle fires on press, not release, and the texture is picked by reading the
				// setting back rather than from a local flag.
				AppSettings.getInstance().toggleSound();
				if (AppSettings.getInstance().getSoundEnabled())
					sprite.setTexture(voice_on);
				else
					sprite.setTexture(voice_off);
			}
		});
		// Each decoration is redrawn with its eating texture at its saved x, y and z order inside
		// eatSpriteLayer.
		if (decoration != null) {
			for (int i = 0; i < decoration.size(); i++) {
				MKSprite sprite = new MKSprite(decoration.get(i).getTex_eat());
				sprite.setPosition(decoration.get(i).getX(), decoration.get(i).getY());
				eatSpriteLayer.addChild(sprite, (decoration.get(i).getzOrder()));
			}
		}
		
		// releaseSource removes these same five sprites, so the two lists must be kept in step.
		MoPubViewManager.getInstance().addNeedChangePositionSprite(this.preLayer);
		MoPubViewManager.getInstance().addNeedChangePositionSprite(this.favorite);
		MoPubViewManager.getInstance().addNeedChangePositionSprite(this.share);
		MoPubViewManager.getInstance().addNeedChangePositionSprite(this.album);
		MoPubViewManager.getInstance().addNeedChangePositionSprite(this.startNew);
	}

	@Override
	public void initNecessaryInfo() {
		// The three arrays are read by index, so btnsX[i] and btnsY[i] place the button drawn from
		// texturePaths[i]; all five buttons sit on the line y = 28.5.
		btnsX = new float[] { 5f, 100f, 200f, 300f, 400f };
		btnsY = new float[] { 28.5f, 28.5f, 28.5f, 28.5f, 28.5f };
		texturePaths = new String[] {
				"images/ingredient/ui/btn_fuck@2x.png",
				"images/ingredient/ui/btn_mail@2x.png",
				"images/ingredient/ui/btn_save@2x.png",
				"images/ingredient/ui/btn_favorite@2x.png",
				"images/ingredient/ui/btn_new@2x.png" };
	}

	@Override
	public void preLayer() {
		// The sound starts before the base class handles leaving the layer.
		HomeActivity.playSound(preSound, 1f);
		super.preLayer();
	}

	@Override
	public void onShareClick() {
		sharePicture(context.getString(R.string.email_subject),
				context.getString(R.string.email_content));
	}

	@Override
	public void completeOperate(int operateType, boolean isSuccess) {
		// Type 2 reports a save and type 3 a favourite, and any other type shows nothing; for
		// example (3, false) shows the save_failed text.
		Dialog d = null;
		switch (operateType) {
		case 2:
			if (isSuccess) {
				d = MKDialogFactory.getInstance().createDialog(null,
						context.getString(R.string.save_ok));
			} else {
				d = MKDialogFactory.getInstance().createDialog(null,
						context.getString(R.string.save_failed));
			}
			d.addButton(btnYes, labelOk, null);
			d.show(true);
			break;
		case 3:
			if (isSuccess) {
				d = MKDialogFactory.getInstance().createDialog(null,
						context.getString(R.string.add_to_favorite));
			} else {
				d = MKDialogFactory.getInstance().createDialog(null,
						context.getString(R.string.save_failed));
			}
			d.addButton(btnYes, labelOk, null);
			d.show(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 吃！
	 */
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		// Returning true claims every touch, so each tap anywhere on the layer plays the bite
		// sound.
		HomeActivity.playSound(eat, 1f);
		return true;
	}

	@Override
	public void startNewOne() {
		Dialog d = this.getDialog(
				context.getString(R.string.restart_title),
				context.getString(R.string.restart_info),
				1);
		d.show(true);
	}

	/**
	 * 点击回退键时，询问是否开始新的一轮
	 */
	@Override
	public boolean onBack() {
		// Back never leaves directly: it opens the restart dialog and returns true to mark the key
		// handled.
		startNewOne();
		return true;
	}

	/**
	 * This can run from both onRemoved and jOnExit.
	 */
	public void releaseSource() {
		// 一些资源的释放
		labelCancel.autoRelease(true);
		labelOk.autoRelease(true);
		eat.dispose();
		preSound.dispose();
		voice_on.autoRelease();
		voice_off.autoRelease();
		
		MoPubViewManager.getInstance().removeNeedChangePositionSprite(this.preLayer);
		MoPubViewManager.getInstance().removeNeedChangePositionSprite(this.favorite);
		MoPubViewManager.getInstance().removeNeedChangePositionSprite(this.startNew);
		MoPubViewManager.getInstance().removeNeedChangePositionSprite(this.share);
		MoPubViewManager.getInstance().removeNeedChangePositionSprite(this.album);
		
		// The ad manager lists are cleared before the children are removed.
		removeAllChildren(true);

	}

	@Override
	public void onRemoved() {
		super.onRemoved();
		releaseSource();
	}

	@Override
	public void jOnExit() {
		super.jOnExit();
		releaseSource();
	}

	@Override
	public void resume(boolean is) {
		// Unlike FavoriteLayer, this does not call super.resume and ignores its flag; it only
		// shows the ad.
		MoPubViewManager.getInstance().showAd();
	}
	
	@Override
	public void btnOkClick_new(final Object d) {
		// lodingDoneCallback is static, so assigning it replaces any earlier pending callback; d
		// is final so the callback can capture it.
		if (InAppBilling.isShowADs()) {
			KLoadingLayer.showAds(
					KLoadingLayer.class, true);
			KLoadingLayer.lodingDoneCallback = new AdLoadingLayerBase.OnExitCallback() {

				@Override
				public void onExitCallback() {
					// EatLayer.super reaches the base implementation from inside the anonymous
					// class, so the ad branch is not entered again.
					EatLayer.super.btnOkClick_new(d);
				}
			};
		} else {
			super.btnOkClick_new(d);
		}
	}
}
