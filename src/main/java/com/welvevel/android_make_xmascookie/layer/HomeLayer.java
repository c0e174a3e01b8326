/*
 * Builds the home screen: a loading image covers the layer and touch stays off while one
 * icon-texture task per category is queued from the Android UI thread, and the logo slides up
 * before the UI layer is shown. makeHomeLayer supplies the start sound and parallel arrays of
 * image paths and x/y positions to base-class fields. Click handlers switch to the game, favorites
 * or shop scene, or open another activity, and the start path may wait for an ad loading layer to
 * exit. Restore sets isRestoreClicked so only results of a user-started restore show a dialog.
 * completeLoad removes the cover after 3.3 seconds and re-enables touch.
 */
package com.welvevel.android_make_xmascookie.layer;

import android.app.Activity;
import android.content.Intent;

import com.common.android.PurchaseBean;
import com.welvevel.android_make_xmascookie.Application;
import com.welvevel.android_make_xmascookie.HomeActivity;
import com.welvevel.android_make_xmascookie.MyMoreGamesActivity;
import com.welvevel.android_make_xmascookie.ads.AdLoadingLayerBase;
import com.welvevel.android_make_xmascookie.ads.KLoadingLayer;
import com.welvevel.android_make_xmascookie.ads.MoPubViewManager;
import com.welvevel.android_make_xmascookie.util.MGameScene;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.audio.Sound;
import com.zenlerix.framework.layers.BaseHomeLayer;
import com.zenlerix.framework.scene.FavoriteScene;
import com.zenlerix.framework.scene.GameScene;
import com.zenlerix.framework.scene.ShopScene;
import com.zenlerix.framework.util.AsyncTaskFactory;
import com.zenlerix.framework.util.Utils;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import java.util.HashMap;
import java.util.List;

public class HomeLayer extends BaseHomeLayer {
	
	private Sound start;
	private Sprite loading;

	public HomeLayer() {
		
		/* block touch until loading done */
		setEnabled(false);
		
		// The icon map and endCount are both sized from the category count, matching the one task
		// queued per category below.
		Application.type_icons = new HashMap<>(mCategoriesNames.length);
		endCount = mCategoriesNames.length;
		
		((Activity)Director.getInstance().getContext()).runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				for (int i=0;i<mCategoriesNames.length;i++) {
					String name=mCategoriesNames[i];
					GetIconTexThread thread=new GetIconTexThread(i, name);
					AsyncTaskFactory.getNewInstance().addSyncTask(thread,thread);
				}	
			}
		});	
		
		
		/* add loading bg img */
		loading = (Sprite) Sprite
				.make(Texture2D.make("images/loading/loding_bg.png")).autoRelease();
		// (240, 400) is the centre of the 480x800 layout, and z-order 100 keeps the cover above
		// the title at z 1.
		loading.setPosition(240, 400);
		addChild(loading, 100);
		
		/* add title img */
		Sprite title = (Sprite) Sprite
				.make(Texture2D.make("images/ingredient/ui/logo_800.png")).autoRelease();
		title.setPosition(240, -60);
		addChild(title, 1);

		// Over 1.7 seconds the logo moves from y -60, below the bottom edge, up to y 660.
		MoveTo move = (MoveTo) MoveTo.make(1.7f, 240, -60, 240, 660).autoRelease();
		move.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
			}
			
			@Override
			public void onStop(int arg0) {
				// The UI layer appears only once the slide has finished.
				uiLayer.setVisible(true);
			}
			
			@Override
			public void onStart(int arg0) {
			}
		});
		title.runAction(move);
	}

	@Override
	public void makeHomeLayer() {
		/* init sound */
		start = mAudio.newSound("sound/start.mp3");

		/* init home layer data info */
		String[] paths = {
				"images/ingredient/ui/ui02_background_play.jpg",
				"images/ingredient/ui/ui02_btn_res.png",
				"images/ingredient/ui/btn_shop@2x.png",
				"images/ingredient/ui/btn_myfav@2x.png",
				"images/ingredient/ui/btn_moregames@2x.png",
				"images/ingredient/ui/btn_start@2x.png" };

		// Each x and y entry matches the path at the same index, e.g. the start button (index 5)
		// sits at (240, 170) and the background at (0, 0).
		int[] spritex = {
			0,
			390,
			90,
			390,
			90, 
			240
		};

		int[] spritey = {
			0,
			220,
			220,
			120,
			120, 
			170
		};

		spriteX = spritex;
		spriteY = spritey;
		spritePath = paths;
	}
	
	@Override
	public void onMoreGameClicked() {
		Intent intent = new Intent(context, MyMoreGamesActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onStartClicked() {
		// play sound
		HomeActivity.playSound(start, 1f);
		
		// With ads on, the scene change is deferred to the loading layer's exit callback; both
		// branches build the same scene.
		if (InAppBilling.isShowADs()) {
			KLoadingLayer.showAds(KLoadingLayer.class, false);
			KLoadingLayer.lodingDoneCallback = new AdLoadingLayerBase.OnExitCallback() {
				
				@Override
				public void onExitCallback() {
					// Step 0 makes the operate layer begin with Step01, and the layer gets its
					// scene before the scene is shown.
					final OperateLayer op = new OperateLayer(0);
		    		final GameScene gameScene = new MGameScene(op);
		    		op.setGameScene(gameScene);
		    		BaseActivity.changeScene(gameScene);
				}
			};
		}else {
			final OperateLayer op = new OperateLayer(0);
    		final GameScene gameScene = new MGameScene(op);
    		op.setGameScene(gameScene);
    		BaseActivity.changeScene(gameScene);
		}
				
	}

	@Override
	public void onFavoriteClicked() {
		FavoriteScene favoriteScene = new FavoriteScene(new FavoriteLayer());
        BaseActivity.changeScene(favoriteScene);
	}

	@Override
	public void onShopClicked() {
        ShopScene shopScene = new ShopScene(new ShopLayer());
        BaseActivity.changeScene(shopScene);
	}

	@Override
	public void onRestoreClicked() {
        // With no network a dialog with one OK button and a blank label is shown and no restore is
        // requested.
        if (!Utils.checkNetwork(Director.getInstance().getContext())){
            Dialog d=MKDialogFactory.getInstance().createDialog(null, "Sorry, there is no internet.\n");
            Label lok=(Label) Label.make(" ").autoRelease();
            Button bok=(Button) Button.make(Sprite.make(Texture2D.make(MKDialogFactory.getInstance().btnokPath)), null, null, null).autoRelease();
            d.addButton(bok, lok, null);
            d.show(true);
        }else{
        	// The flag stops repeated restore requests until Query_Succeeded or Query_Failed
        	// clears it.
        	if(!isRestoreClicked){
        		isRestoreClicked=true;
        		InAppBilling.getInstance().restore(BaseApplication.DEBUG_INFO);
        	}
        }		
	}

	@Override
	public void Query_Succeeded(List<PurchaseBean> list) {
		String info = "Restore Successful!\n";
		// Results are shown only after a user restore; a null or empty list switches the message
		// to "no transactions", and the flag is cleared afterwards.
		if(isRestoreClicked){
			if (list == null || list.size() == 0) {
                info = "Sorry, you have no transactions!\n";
            }
            Dialog d=MKDialogFactory.getInstance().createDialog(null, info);
            Label lok;
    		// Both branches build the same blank label.
    		if (MKDialogFactory.getInstance().getBntCanclePath()!= null){
    			lok=(Label) Label.make(" ").autoRelease();
    		}else{
    			lok=(Label) Label.make(" ").autoRelease();
    		}
            Button bok=(Button) Button.make(Sprite.make(Texture2D.make(MKDialogFactory.getInstance().getBtnokPath())), null, null, null).autoRelease();
            d.addButton(bok, lok, null);
            d.show(true);
			isRestoreClicked=false;
		}
		
	}

	@Override
	public void Query_Failed(int status) {
		if(isRestoreClicked){
			Dialog d=MKDialogFactory.getInstance().createDialog(null, "Restore Failed!\n"); 
			Label lok;
    		if (MKDialogFactory.getInstance().getBntCanclePath()!= null){
    			lok=(Label) Label.make(" ").autoRelease();
    		}else{
    			lok=(Label) Label.make(" ").autoRelease();
    		}
            Button bok=(Button) Button.make(Sprite.make(Texture2D.make(MKDialogFactory.getInstance().btnokPath)), null, null, null).autoRelease();
            d.addButton(bok, lok, null);
            d.show(true);
			isRestoreClicked=false;
		}		
	}
	
	@Override
	public void onReAdd() {
		super.onReAdd();
		// The ad is hidden when this layer is added back, e.g. on return from the game.
		MoPubViewManager.getInstance().hideAd();
	}

	@Override
	public void completeLoad() {
		// 3.3 seconds after loading completes, the cover is removed and touch is enabled again.
		DelayTime delay = DelayTime.make(3.3f);
		delay.setCallback(new Action.Callback() {

			@Override
			public void onUpdate(int arg0, float arg1) {
			}

			@Override
			public void onStop(int arg0) {
				HomeLayer.this.removeChild(loading, true);
				HomeLayer.this.setEnabled(true);
			}

			@Override
			public void onStart(int arg0) {
			}
		});
		loading.runAction(delay);
		
	}
	
	@Override
	public void resume(boolean is) {
		// The ad is hidden before the base resume runs.
		MoPubViewManager.getInstance().hideAd();
		super.resume(is);
	}

	@Override
	public boolean onBack() {
		// Returns true with no further action.
		return true;
	}
	
	@Override
	public void destory() {
		super.destory();
	}
}
