/*
 * Hosts the cookie-making steps in a game scene. The constructor sets the dialog labels, the music
 * toggle and the next sound, then picks the first step from goToStep: 0 gives Step01, 1 gives
 * Step05 with Application.types, and any other value starts no step. btnClick plays the sound and
 * moves to the next step; after the last step it ends the current one and adds the decoration
 * layer, or calls completeAllStep, which does nothing. The dialog OK action waits for the ad
 * loading layer to exit when ads are on.
 */
package com.welvevel.android_make_xmascookie.layer;

import android.util.Log;
import android.view.MotionEvent;

import com.welvevel.android_make_xmascookie.Application;
import com.welvevel.android_make_xmascookie.HomeActivity;
import com.welvevel.android_make_xmascookie.R;
import com.welvevel.android_make_xmascookie.ads.AdLoadingLayerBase;
import com.welvevel.android_make_xmascookie.ads.KLoadingLayer;
import com.welvevel.android_make_xmascookie.ads.MoPubViewManager;
import com.welvevel.android_make_xmascookie.step.Step01;
import com.welvevel.android_make_xmascookie.step.Step05;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.audio.Sound;
import com.zenlerix.framework.io.AppSettings;
import com.zenlerix.framework.layers.BaseOperateLayer;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.sprtite.extend.OnMKSpriteTouchListener;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.opengl.Texture2D;

public class OperateLayer extends BaseOperateLayer {

    private Sound next;

	public OperateLayer(int goToStep) {
		labelOk=Label.make(context.getString(R.string.alert_dialog_yes));
		labelCancel=Label.make(context.getString(R.string.alert_dialog_no));
		initMusicButton(Texture2D.make("images/ingredient/ui/ui02_btn_on_0.png"),
				Texture2D.make("images/ingredient/ui/ui02_btn_off_0.png"));
		// The music button is placed at (5, 795) after creation and, with anchor (0, 1), hangs
		// from that point near the top-left corner.
		getMusicSprite().setPosition(5, 795);
		getMusicSprite().setTouchPriority(Integer.MAX_VALUE);
		
		next=mAudio.newSound("sound/next.mp3");
		
    	switch(goToStep){
    		case 0:
    			doFirstStep(new Step01(this));
    		break;
    		/*
    		 * starting at a later step, the extra info for that step must be supplied here.
    		 */
    		case 1:
    			// Starting at Step05 relies on Application.types already being set, as the note
    			// above requires.
    			doFirstStep(new Step05(this,Application.types));
    		break;
        }    	
    	
    	
    	// The next button gets top touch priority and is registered with the ad view manager.
    	btn_next.setTouchPriority(Integer.MAX_VALUE);
		MoPubViewManager.getInstance().addNeedChangePositionSprite(btn_next);
	}
	
	
	@Override
	public void initNecessaryInfo() {
		bgPath="images/ingredient/ui/ui02_default_bg.jpg";
		btnPath="images/ingredient/ui/btn_next@2x.png";
		// (451.5, 28.5) puts the next button near the bottom-right of the 480-wide layout.
		btnX=451.5F;
		btnY=28.5F;
	}

	@Override
	public void initMusicButton(final Texture2D textOn, final Texture2D textOFF) {
		// True shows the "on" texture and restarts music; false pauses it.
		isSoundOn=AppSettings.getInstance().getSoundEnabled();
		if(isSoundOn){
			isMusicMuteBtn=new MKSprite(textOn);
		}else{
			isMusicMuteBtn=new MKSprite(textOFF);
		}
		isMusicMuteBtn.setTouchEnabled(true);
		isMusicMuteBtn.setAnchor(0, 1);
		isMusicMuteBtn.setPosition(musicButtonX,musicButtonY);
		addChild(isMusicMuteBtn,1);
		
		isMusicMuteBtn.setOnMKSpriteTouchListener(new OnMKSpriteTouchListener(){

			@Override
			public void onClickDownSprite(MKSprite mSprite, int touchid,
					MotionEvent event) {
				
			}

			@Override
			public void onClickUpSprite(MKSprite mSprite, int touchid,
					MotionEvent event) {
				// The local flag and the saved setting are flipped together, so they stay in step
				// from the value read in initMusicButton.
				isSoundOn=!isSoundOn;
				AppSettings.getInstance().toggleSound();			
				if(isSoundOn){
					isMusicMuteBtn.setTexture(textOn);
					// Music restarts only if it is not already playing. Switching off pauses it.
					if(HomeActivity.bgMusic!=null && !HomeActivity.bgMusic.isPlaying()){
						HomeActivity.playMusic(HomeActivity.bgMusic, true, 1f);
					}
				}else{
					isMusicMuteBtn.setTexture(textOFF);
					if(HomeActivity.bgMusic!=null && HomeActivity.bgMusic.isPlaying()){
						HomeActivity.bgMusic.pause();
					}
				}
			}

			@Override
			public void onMoveSprite(MKSprite mSprite, int touchid,
					int pointIndex, MotionEvent event) {
				
			}

		});
	}


	@Override
	public void completeAllStep() {
	}
	
	@Override
	public boolean onBack() {
		// The restart dialog is shown only when the base handler returns false; either way the
		// back press is reported as handled.
		if(super.onBack()==false){//if onBack not return true
			Dialog d=this.getDialog(
					context.getString(R.string.restart_title), 
					context.getString(R.string.restart_info), 
					1);
			d.show(true);
		}
		return true;
	}
	
	
	@Override
	public void resume(boolean is) {
		super.resume(is);
		MoPubViewManager.getInstance().showAd();
	}
	
	@Override
	public void onReAdd() {
		// Re-showing the layer makes the next button visible again.
		btn_next.setVisible(true);
		System.out.println("onreadd");
	}
		
	
	@Override
	public void btnClick() {
		if(next!=null){
        	HomeActivity.playSound(next, 1f);
        }
        if(nextStep!=null){
        	doNextStep();
		}else{
			Log.i("BASE OPERATE","=== nextStep == null ===");
			// With no next step, the current step is ended before the decoration layer is added to
			// this scene or completeAllStep runs.
			currentStep.End();
			if(mDecorationLayer!=null){
				gameScene.addLayer(mDecorationLayer, false);
				mDecorationLayer.setGameScene(gameScene);
			}else{
				completeAllStep();
			}
		}
	}
	
	@Override
	protected void destory() {
        if(next!=null){
            // The sound is disposed of and cleared before base cleanup; the null check makes a
            // second call harmless.
            next.dispose();
            next = null;
        }
		super.destory();
	}
	
	@Override
	public void btnOkClick_new(final Object d) {
		// With ads on, the base OK handling waits until the loading layer exits.
		if (InAppBilling.isShowADs()) {
			KLoadingLayer.showAds(KLoadingLayer.class, true);
			KLoadingLayer.lodingDoneCallback = new AdLoadingLayerBase.OnExitCallback() {
				
				@Override
				public void onExitCallback() {
					OperateLayer.super.btnOkClick_new(d);
				}
				
			};			
		}else {
			super.btnOkClick_new(d);
		}
	}
    
    
}
