/*
 * Subclasses supply bgPath, btnPath and the next button's position in initNecessaryInfo, which the
 * constructor calls before using them. A step's OperateEnd stores nextStep and shows btn_next.
 * btnClick then swaps in nextStep. When there is no next step, it ends the current step and either
 * adds the decoration layer to gameScene without replacing this one or calls completeAllStep.
 * resume and pause go only to the current step.
 */
package com.zenlerix.framework.layers;

import android.view.MotionEvent;

import com.zenlerix.framework.io.AppSettings;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.sprtite.extend.OnMKSpriteTouchListener;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

/**
 * Hosts the making steps one at a time over a background, with a next button that shows when a
 * step ends and a music toggle.
 */
public abstract class BaseOperateLayer extends BaseLayer {

	protected String bgPath, btnPath;
	protected float btnX, btnY;
	protected Button btn_next;
	protected StepLayer nextStep, currentStep;
	protected BaseDecorationLayer mDecorationLayer;
	protected boolean isSoundOn;
	protected MKSprite isMusicMuteBtn;
	protected float musicButtonX, musicButtonY;

	public BaseOperateLayer() {
		// This runs before the textures are made, so an override must set bgPath and btnPath here;
		// BaseLayer's constructor has already run, so context is ready.
		initNecessaryInfo();
		Sprite bg = Sprite.make(Texture2D.make(bgPath));
		bg.setPosition(240, 400);
		addChild(bg, 0);
		btn_next = Button.make(Sprite.make(Texture2D.make(btnPath)), null, null, null, new TargetSelector(this, "btnClick", null));
		btn_next.setPosition(btnX, btnY);
		btn_next.setVisible(false);
		// Z order 2 keeps the button above the steps at 0 and the music button at 1.
		addChild(btn_next, 2);
	}

	public void initMusicButton(final Texture2D on, final Texture2D off) {
		isSoundOn = AppSettings.getInstance().getSoundEnabled();
		isMusicMuteBtn = new MKSprite(isSoundOn ? on : off);
		isMusicMuteBtn.setAnchor(0, 1);
		isMusicMuteBtn.setPosition(musicButtonX, musicButtonY);
		addChild(isMusicMuteBtn, 1);
		isMusicMuteBtn.setOnMKSpriteTouchListener(new OnMKSpriteTouchListener() {
			@Override
			public void onMoveSprite(MKSprite sprite, int tag, int count, MotionEvent event) {
			}

			@Override
			public void onClickUpSprite(MKSprite sprite, int tag, MotionEvent event) {
				// The local flag and the stored setting flip together, so the texture keeps
				// matching the setting.
				isSoundOn = !isSoundOn;
				AppSettings.getInstance().toggleSound();
				sprite.setTexture(isSoundOn ? on : off);
			}

			@Override
			public void onClickDownSprite(MKSprite sprite, int tag, MotionEvent event) {
			}
		});
	}

	public MKSprite getMusicSprite() {
		return isMusicMuteBtn;
	}

	public void doFirstStep(StepLayer step) {
		currentStep = step;
		addChild(step, 0);
	}

	/** Replaces the current step with nextStep and hides the next button again. */
	public void doNextStep() {
		if (currentStep != null) {
			currentStep.onRemoved();
			// onRemoved runs destory on the old step before it leaves the node tree.
			removeChild(currentStep, true);
		}
		currentStep = nextStep;
		// Cleared so the next click takes the else branch in btnClick, unless the new step calls
		// OperateEnd again.
		nextStep = null;
		btn_next.setVisible(false);
		addChild(currentStep, 0);
	}

	public void btnClick() {
		if (nextStep != null) {
			doNextStep();
		} else {
			currentStep.End();
			if (mDecorationLayer != null) {
				gameScene.addLayer(mDecorationLayer, false);
				mDecorationLayer.setGameScene(gameScene);
			} else {
				completeAllStep();
			}
		}
	}

	public abstract void completeAllStep();

	public BaseDecorationLayer getmDecorationLayer() {
		return mDecorationLayer;
	}

	public void setmDecorationLayer(BaseDecorationLayer mDecorationLayer) {
		this.mDecorationLayer = mDecorationLayer;
	}

	@Override
	public void resume(boolean isNew) {
		if (currentStep != null)
			currentStep.resume(isNew);
	}

	@Override
	public void pause() {
		if (currentStep != null)
			currentStep.pause();
	}
}
