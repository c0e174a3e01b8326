/*
 * The cookie decoration screen. It stacks a background, a plate and the cookie for the chosen
 * type, and adds a clipped strip of six category buttons that opens and closes a 4x4 item grid.
 * Picking an item swaps the background or plate texture, adds a tinted frosting daub, or adds a
 * bounded sprite either to decorate or to eatSpriteContainer. pre and nex slide the strip by 300
 * pixels, moving flag between 0 and 2. Going below 0 pushes OperateLayer, and going past 2 opens
 * EatLayer with the decorated container.
 */
package com.welvevel.android_make_xmascookie.layer;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.MotionEvent;

import com.welvevel.android_make_xmascookie.Application;
import com.welvevel.android_make_xmascookie.HomeActivity;
import com.welvevel.android_make_xmascookie.R;
import com.welvevel.android_make_xmascookie.ads.AdLoadingLayerBase;
import com.welvevel.android_make_xmascookie.ads.KLoadingLayer;
import com.welvevel.android_make_xmascookie.ads.MoPubViewManager;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.audio.Sound;
import com.zenlerix.framework.io.AppSettings;
import com.zenlerix.framework.layers.BaseDecorationLayer;
import com.zenlerix.framework.layers.BaseLayer;
import com.zenlerix.framework.scene.ShopScene;
import com.zenlerix.framework.sprtite.extend.DaubSprite;
import com.zenlerix.framework.sprtite.extend.DynamicSprite;
import com.zenlerix.framework.sprtite.extend.DynamicSpriteFactory;
import com.zenlerix.framework.sprtite.extend.MKRectLimitSprite;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.sprtite.extend.OnMKSpriteTouchListener;
import com.zenlerix.framework.util.HSVUtils;
import com.zenlerix.framework.widget.MKSimpleAdapter;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

public class DecorationLayer extends BaseDecorationLayer{
	/**
	 * Textures for the category buttons. onRemoved recycles them with true, while cache2 holds the
	 * two sound-icon textures and is recycled with false.
	 */
	private ArrayList<Texture2D> cache = new ArrayList<Texture2D>();
	private ArrayList<Texture2D> cache2 = new ArrayList<Texture2D>();
	/**
	 * The cookie type. It picks the cookie image and the suffix of every frosting image.
	 */
	private int type;
	private final static String STREAK_PATH = "images/ingredient/ui/streak.png";
	public DynamicSpriteFactory dsf;
	/**
	 * Indexed like btnPath, btnpath_h and mCategoriesNames. Each index is also the button's tag
	 * and the value its selector passes to clickListView.
	 */
	private Button[] btn = new Button[6];
	private MKSprite bg;
	private MKSprite plate;
	private MKSprite cookie;
	private Button pre;
	/**
	 * One shared bounds rectangle, passed to every MKRectLimitSprite this layer creates.
	 */
	private WYRect limit = WYRect.make(50, 180, 380, 420);
	private Sound reset,next,preSound;
	/**
	 * The textures currently shown by bg and plate. Picks and reset replace them, onRemoved
	 * releases them, and nex passes them to EatLayer.
	 */
	private Texture2D bgTex,plateTex;
	public DecorationLayer(int type) {
		super();
		this.type = type;
		// flag 0 means the first pair of category buttons (0 and 1) is in view.
		flag = 0;
		dsf = DynamicSpriteFactory.getInstance();
		bgTex = Texture2D.make("images/ingredient/ui/ui02_default_bg.jpg").clone(1);
		bg = (MKSprite) new MKSprite(bgTex).autoRelease();
		bg.setPosition(240, 400);
		this.addChild(bg, 0);
		
		plateTex = Texture2D.make("images/ingredient/ui/plates0.png").clone(1);
		plate = (MKSprite) new MKSprite(plateTex).autoRelease();
		plate.setPosition(240, 400);
		this.addChild(plate,0);
		
		// The file name follows the type, so type 2 loads "cookie2.png". It sits at z 0 in
		// eatSpriteContainer, below daubs (z 5) and other items (z 10).
		cookie = new MKSprite(Texture2D.make("images/ingredient/cookie/cookie"+type+".png"));
		cookie.setPosition(240, 400);
		// eatSpriteContainer is assigned in initNecessaryInfo, so that must have run before this
		// line.
		eatSpriteContainer.addChild(cookie, 0);
		
		// mLayer covers the bottom 86 pixels of the 480-wide screen. Its clip keeps only x 80 to
		// 400 visible, which is room for two buttons.
		mLayer.setContentSize(480, 86);
		mLayer.setAnchor(0.5f, 0.5f);
		mLayer.setPosition(240, 43);
		mLayer.setClipRect(WYRect.make(80, 0, 320, 106),true);
		mLayer.setRelativeAnchorPoint(true);
		addChild(mLayer,20);
		
		listView.setContentSize(480, 86);
		listView.setRelativeAnchorPoint(true);
		listView.setAnchor(0, 0.5f);
		listView.setPosition(0, 43);
		mLayer.addChild(listView);

		for(int i=0;i<6;i++){
			// Buttons sit at x = 108 + i*150, that is 108, 258, 408, 558, 708 and 858. Each
			// 300-pixel slide brings the next pair into the clip window at 108 and 258.
			btn[i] = (Button) Button.make(Sprite.make(mTextureManagerUtil.createTexture(btnPath[i],cache)), null, null, null, new TargetSelector(this, "clickListView(int)", new Object[]{i})).autoRelease();
			btn[i].setAnchorX(0);
			btn[i].setPosition(108+i*150, 53);
			btn[i].setTag(i);
			listView.addChild(btn[i]);
		}
		// Matches flag 0: only buttons 0 and 1 accept taps.
		setBtnEnable(0, 1);
		// The grid starts with the icons of the first category. The adapter also gets a lock
		// texture, a cell background and that category's billing state.
		currentTexs = BaseApplication.type_icons.get(mCategoriesNames[0]);
		gvAdapter = new MKSimpleAdapter(currentTexs, Texture2D.make("images/ingredient/ui/ui02_icon_lock.png"),mTextureManagerUtil.createTexture("images/ingredient/ui/unit_bg@2x.png", null), InAppBilling.getCategory(mCategoriesNames[0]));
		mGridView.setSize(444, 460);
		mGridView.setSpace(20);
		mGridView.setH_space(15);
		mGridView.setLeftMargin(17);
		mGridView.setColumn(4);
		mGridView.setRow(4);
		mGridView.setPosition(240, 400);
		mGridView.setAdapter(gvAdapter);
		mGridView.setOnVewItemClick(this);
		// z 6 puts accessory sprites above bg and plate, which are both at z 0.
		addChild(decorate, 6);

		voice_on = mTextureManagerUtil.createTexture("images/ingredient/ui/ui02_btn_on_0.png", cache2);
		voice_off = mTextureManagerUtil.createTexture("images/ingredient/ui/ui02_btn_off_0.png", cache2);
		// The icon starts out matching the stored sound setting.
		if(AppSettings.getInstance().getSoundEnabled())
			voice = new MKSprite(voice_on, false);
		else
			voice = new MKSprite(voice_off, false);
		voice.setTouchEnabled(true);
		voice.setAnchor(0, 1);
		voice.setPosition(5, 795);
		bottomLayer.addChild(voice);
		voice.setOnMKSpriteTouchListener(new OnMKSpriteTouchListener() {
			@Override
			public void onMoveSprite(MKSprite sprite, int id, int count,MotionEvent event) {
			}
			@Override
			public void onClickUpSprite(MKSprite sprite, int id, MotionEvent event) {}
			@Override
			public void onClickDownSprite(MKSprite sprite, int id, MotionEvent event) {
				// The setting flips on touch-down. The icon is then set from the new value instead
				// of being inverted, so it cannot drift from the setting.
				AppSettings.getInstance().toggleSound();
				if(AppSettings.getInstance().getSoundEnabled()){
					sprite.setTexture(voice_on);
				}else{
					sprite.setTexture(voice_off);
				}
			}
		});
		// Tapping calls pre(). The top touch priority is given to this button only.
		pre = (Button) Button.make(Sprite.make(Texture2D.make("images/ingredient/ui/btn_fuck@2x.png")), null, null, null, new TargetSelector(this, "pre", null)).autoRelease();
		pre.setAnchor(0.5f, 0);
		pre.setPosition(28.5f, 28.5f);
		topLayer.addChild(pre,10);
		pre.setTouchPriority(Integer.MAX_VALUE);
		// These three nodes are handed to the ad view manager here and again in resume and
		// onReAdd. onRemoved takes them back out.
		MoPubViewManager.getInstance().addNeedChangePositionSprite(pre);
		MoPubViewManager.getInstance().addNeedChangePositionSprite(btnNext);
		MoPubViewManager.getInstance().addNeedChangePositionSprite(mLayer);
	}

	/**
	 * Runs before the constructor body uses its results. It loads the dialog labels and the three
	 * sounds, places next at the mirror of pre (480-28.5 = 451.5) with reset above it at y 765,
	 * and creates the transparent eatSpriteContainer.
	 */
	@Override
	public void  initNecessaryInfo(){
	
		labelOk = Label.make(context.getString(R.string.alert_dialog_yes),40);
		labelCancel = Label.make(context.getString(R.string.alert_dialog_no));
		reset = mAudio.newSound("sound/reset.mp3");
		next = mAudio.newSound("sound/next.mp3");
		preSound = mAudio.newSound("sound/previous.mp3");
		
		nextPath = "images/ingredient/ui/btn_next@2x.png";
		resetPath = "images/ingredient/ui/btn_reset@2x.png";
		nextX = 480-28.5f;
		nextY = 28.5f;
		resetX = nextX;
		resetY = 900-135;
		
		eatSpriteContainer = Sprite.make(Texture2D.make("images/ingredient/ui/transparent.png"));
	}
	/**
	 * Normal button textures. btnpath_h holds the highlighted versions in the same order.
	 */
	private  String[] btnPath = {
			"images/ingredient/ui/type_accessorize@2x.png","images/ingredient/ui/type_background@2x.png","images/ingredient/ui/type_candy@2x.png","images/ingredient/ui/type_frosting@2x.png","images/ingredient/ui/type_nutsfruit@2x.png","images/ingredient/ui/type_plates@2x.png"
	};
	
	private  String[] btnpath_h = {
			"images/ingredient/ui/type_accessorize_h@2x.png","images/ingredient/ui/type_background_h@2x.png","images/ingredient/ui/type_candy_h@2x.png","images/ingredient/ui/type_frosting_h@2x.png","images/ingredient/ui/type_nutsfruit_h@2x.png","images/ingredient/ui/type_plates_h@2x.png"
	};
	/**
	 * Holds accessory sprites. clickListView enables it only while the grid is hidden, and reset
	 * empties it.
	 */
	private Layer decorate = Layer.make();
	
	private BaseLayer mLayer = new BaseLayer() {
	};
	/**
	 * Indexed by hsv[3] of a frosting entry: 0 selects "pink" and 1 selects "yellow".
	 */
	private String[] fpath = {"pink","yellow"};
	/**
	 * The only daub left enabled. A new daub or any other item pick disables the previous one.
	 */
	private DaubSprite  currentDaubSprite = null;
	/**
	 * Every daub made through dsf. reset deletes them through the factory before clearing the
	 * list.
	 */
	public ArrayList<DynamicSprite> dynamicSprites = new ArrayList<DynamicSprite>();
	
	/**
	 * With isShow, every button goes back to normal and pos is then highlighted, so only one is
	 * ever highlighted. Without it, only pos is un-highlighted.
	 */
	private void setButtonTex(int pos, boolean isShow){
		if(isShow){
			for(int i=0;i<btn.length;i++){
				btn[i].setTexture(mTextureManagerUtil.createTexture(btnPath[i],cache), null, null, null);
			}
			btn[pos].setTexture(mTextureManagerUtil.createTexture(btnpath_h[pos],cache), null, null, null);
		}else{
			btn[pos].setTexture(mTextureManagerUtil.createTexture(btnPath[pos],cache), null, null, null);
		}
	}
	/**
	 * Un-highlights the currently open category's button before the base class handles the item.
	 */
	@Override
	public void onItemClick(int pos, Button btn) {
		this.btn[currentTypePosition].setTexture(mTextureManagerUtil.createTexture(btnPath[currentTypePosition],cache), null, null, null);
		super.onItemClick(pos, btn);
	}
	@Override
	public void clickListView(int pos){
		if(pos == 1){
			mGridView.setContentSize(480, 300);
		}else{
			mGridView.setContentSize(480, 400);			
		}
		mGridView.setOffsetY(0);
		// Tapping the open category closes it. Tapping another while the grid is open defers
		// setGridGone(0, pos) to the next frame, and tapping with the grid closed opens pos
		// directly.
		if(currentTypePosition == pos && isGridViewVisible){
			setShowGridView(pos, mCategoriesNames[pos], false);
			setButtonTex(pos, false);
		}else{
			if(isGridViewVisible){
				scheduleOnce(new TargetSelector(this, "setGridGone(float,int)", new Object[]{0f,pos}));
			}else{
				setShowGridView(pos, mCategoriesNames[pos], true);
			}
			setButtonTex(pos, true);
		}
		// decorate accepts touches exactly when the grid is hidden.
		decorate.setEnabled(!mGridView.isVisible()?true:false);
	}
	// index of the visible pair of category buttons in the scrolling strip
	private  int flag = 0;
	/**
	 * Steps back one button pair. At -1 it plays the previous-screen sound and pushes
	 * OperateLayer(1), but the strip still slides. Example: flag 2 becomes 1, enabling buttons 2
	 * and 3, and the strip moves right 300 over 0.5 s.
	 */
	public void pre(){
		flag--;
		System.out.println("pre----------"+flag);
		if(flag == -1){
			HomeActivity.playSound(preSound, 1);
			OperateLayer op = new OperateLayer(1);
			gameScene.addLayer(op,true);
			op.setGameScene(gameScene);
		}else{
			HomeActivity.playSound(next, 1);
		}
		switch (flag) {
		case 0:
			setBtnEnable(0, 1);
			break;
		case 1:
			setBtnEnable(2, 3);
			break;
		case 2:
			setBtnEnable(4, 5);
			break;
		default:
			break;
		}
		move = (IntervalAction) MoveTo.make(0.5f, listView.getPositionX(), listView.getPositionY(), listView.getPositionX()+300, listView.getPositionY()).autoRelease();
		move.setCallback(mCall);
		listView.runAction(move);
	}
	
	/**
	 * Steps forward one pair. At 3, flag is held at 2 and the strip stays put. A loading ad layer
	 * is shown, EatLayer opens with the container, the saved infos and the current background and
	 * plate textures, and any open grid is closed. Otherwise flag 0 becomes 1, buttons 2 and 3 are
	 * enabled, and the strip moves left 300.
	 */
	public void nex(){
		HomeActivity.playSound(next, 1);
		flag++;
		System.out.println("next----------"+flag);
		if(flag == 3){
			
			flag=2;
			
			KLoadingLayer.showAds(KLoadingLayer.class,true);
			
			EatLayer mEatLayer = new EatLayer(eatSpriteContainer, Texture2D.make("images/ingredient/ui/eat.png"),mEatSpriteInfos,bgTex,plateTex);
			gameScene.addLayer(mEatLayer,false);
			mEatLayer.setGameScene(gameScene);
			if(currentTypePosition != -1 && mGridView.isVisible())
				clickListView(currentTypePosition);
		}else{
		switch (flag) {
		case 0:
			setBtnEnable(0, 1);
			break;
		case 1:
			setBtnEnable(2, 3);
			break;
		case 2:
			setBtnEnable(4, 5);
			break;
		default:
			break;
		}
		move = (IntervalAction) MoveTo.make(0.5f, listView.getPositionX(), listView.getPositionY(), listView.getPositionX()-300, listView.getPositionY()).autoRelease();
		move.setCallback(mCall);
		listView.runAction(move);
		}
	}
	private BaseLayer listView = new BaseLayer() {};
	private IntervalAction move;
	/**
	 * Disables next, pre and the strip while a slide runs, so taps cannot start a second slide
	 * until onStop enables them again.
	 */
	private Action.Callback mCall = new Action.Callback() {
		
		@Override
		public void onUpdate(int arg0, float arg1) {}
		
		@Override
		public void onStop(int arg0) {
			listView.setEnabled(true);
			btnNext.setEnabled(true);
			pre.setEnabled(true);	
		}
		
		@Override
		public void onStart(int arg0) {
			btnNext.setEnabled(false);
			pre.setEnabled(false);		
			listView.setEnabled(false);
		}
	};
	/**
	 * Enables only the children at start and end. It relies on listView's children being btn[0..5]
	 * in the order the constructor added them.
	 */
	public void setBtnEnable(int start,int end){
		for(int i=0;i<listView.getChildCount();i++){
			if(i==start || i==end){
				listView.getChild(i).setEnabled(true);
			}else{
				listView.getChild(i).setEnabled(false);
			}
		}
	}
	private Texture2D voice_on;
	private Texture2D voice_off;
	private MKSprite voice;
	@Override
	public void next() {
		nex();
	}
	@Override
	public void resume(boolean onlyTransitionDidFinish) {
		MoPubViewManager.getInstance().addNeedChangePositionSprite(btnNext);
		MoPubViewManager.getInstance().addNeedChangePositionSprite(pre);
		MoPubViewManager.getInstance().addNeedChangePositionSprite(mLayer);
		MoPubViewManager.getInstance().showAd();
		super.resume(onlyTransitionDidFinish);
	}

	
	@Override
	public void onReAdd() {
		if(AppSettings.getInstance().getSoundEnabled()){
			voice.setTexture(voice_on);
		}else{
			voice.setTexture(voice_off);
		}
		showADs();
		
		MoPubViewManager.getInstance().addNeedChangePositionSprite(btnNext);
		MoPubViewManager.getInstance().addNeedChangePositionSprite(pre);
		MoPubViewManager.getInstance().addNeedChangePositionSprite(mLayer);
	}
	@Override
	public void onRemoved() {
		super.onRemoved();
		System.out.println("-----------onRemoved");
		labelCancel.autoRelease(true);
		labelOk.autoRelease(true);
		mTextureManagerUtil.recycle(cache,true);
		mTextureManagerUtil.recycle(cache2,false);
		reset.dispose();
		next.dispose();
		preSound.dispose();
		bgTex.autoRelease();
		plateTex.autoRelease();
		
		MoPubViewManager.getInstance().removeNeedChangePositionSprite(btnNext);
		MoPubViewManager.getInstance().removeNeedChangePositionSprite(pre);
		MoPubViewManager.getInstance().removeNeedChangePositionSprite(mLayer);
	}
	@Override
	public void reset() {
		if(currentTypePosition != -1 && mGridView.isVisible())
			clickListView(currentTypePosition);
		int s = dynamicSprites.size();
		for(int i=0;i<s;i++){
			dsf.deleteDynamicSprite(dynamicSprites.get(i));
		}
		dynamicSprites.clear();
		mEatSpriteInfos.clear();
		decorate.removeAllChildren(true);
		TextureManager.getInstance().removeTexture(bgTex, true);
		TextureManager.getInstance().removeTexture(plateTex, true);
		bgTex = null;
		plateTex = null;
		bgTex = Texture2D.make("images/ingredient/ui/ui02_default_bg.jpg").clone(1);
		bg.setTexture(bgTex);
		
		plateTex = Texture2D.make("images/ingredient/ui/plates0.png").clone(1);
		plate.setTexture(plateTex);
		
		// The cookie is detached without cleanup, everything else is removed with cleanup, and
		// then the cookie is put back. Only the cookie survives.
		eatSpriteContainer.removeChild(cookie, false);
		eatSpriteContainer.removeAllChildren(true);
		eatSpriteContainer.addChild(cookie);
		HomeActivity.playSound(reset, 1);
	}

	@Override
	public boolean onBack() {
		Dialog d = getDialog(context.getString(R.string.restart_title), context.getString(R.string.restart_info), 1);
		d.show(true);
		return true;
	}
	@Override
	public void screenShotToNext(Bitmap bitmap) {
	}

	@Override
	public void btn_reset() {
		Dialog d = getDialog(context.getString(R.string.reset_title), context.getString(R.string.reset_info), 2);
		d.show(true);
	}

	@Override
	public void gotoShop() {
		ShopScene shop = new ShopScene(new ShopLayer());
		BaseActivity.changeScene(shop);
	}
	@Override
	public void onGridViweItemClick(int pos, String categoriesName) {
		// Enables decorate again after a pick.
		decorate.setEnabled(true);
		// Item path is IMAGEPATH + name + "/" + name + pos, e.g. "plates/plates3.png";
		// backgrounds use ".jpg".
		String path = Application.IMAGEPATH + categoriesName + "/" + categoriesName + "" + pos + ".png";
		// Background and plate picks free the old texture in TextureManager before loading the new
		// one, so only one of each stays loaded.
		if("background".equals(categoriesName)){
			path = Application.IMAGEPATH + categoriesName + "/" + categoriesName + "" + pos + ".jpg";
			TextureManager.getInstance().removeTexture(bgTex, true);
			bgTex = null;
			bgTex = Texture2D.make(path);
			bg.setTexture(bgTex);
		}else if("plates".equals(categoriesName)){
			TextureManager.getInstance().removeTexture(plateTex, true);
			plateTex = null;
			plateTex = Texture2D.make(path);
			plate.setTexture(plateTex);
		}else if("accessries".equals(categoriesName)){
			// Accessories go into decorate at (240, 430), kept inside limit. Their eat info is
			// saved for EatLayer.
			MKRectLimitSprite s = new MKRectLimitSprite(mTextureManagerUtil.createTexture(path,null), limit,false);
			s.setPosition(240, 430);
			decorate.addChild(s);
			s.setSpriteToEat(this);
			saveEatSprite(s.getEsinfo());
		}else if("frosting".equals(categoriesName)){
			// Frosting entries are read by pos from Application.hsvs. With hsv[3] = 1 and type 2,
			// the base image is "images/frosting/frosting_yellow/frosting_yellow2.png", recolored
			// with HSVUtils.applyHSB using hsv.
			float[] hsv = Application.hsvs.get(pos);
			Texture2D tex_frosting = mTextureManagerUtil.createTexture("images/frosting/frosting_"+fpath[(int)hsv[3]]+"/frosting_"+fpath[(int)hsv[3]]+type+".png",null);
			Log.e("11111 pos"+pos+" hsv", hsv[0]+","+hsv[1]+","+hsv[2]);
			Texture2D hsv_frosting = HSVUtils.applyHSB(tex_frosting,hsv);
			// Creates a daub sprite from the tinted texture and the streak texture, records it in
			// dynamicSprites, and draws it over the cookie at z 5.
			DaubSprite ds = (DaubSprite)dsf.createDynamicSprite(hsv_frosting, Texture2D.make(STREAK_PATH),2, 0, 0, 0, 0);
			dynamicSprites.add(ds);
			ds.setPosition(240, 400);
			eatSpriteContainer.addChild(ds, 5);

			if(currentDaubSprite != null && currentDaubSprite.isEnabled()){
				currentDaubSprite.setEnabled(false);
			}
			currentDaubSprite = ds;
		} else{
			// Every other category goes straight into eatSpriteContainer at z 10, kept inside
			// limit.
			MKRectLimitSprite s = new MKRectLimitSprite(mTextureManagerUtil.createTexture(path,null), limit,false);
			s.setPosition(240, 425);
			eatSpriteContainer.addChild(s,10);
		}
		// Any non-frosting pick freezes the active daub.
		if(!"frosting".equals(categoriesName) && currentDaubSprite != null && currentDaubSprite.isEnabled()){
			currentDaubSprite.setEnabled(false);
		}
		mGridView.setOffsetY(0);
	}

	@Override
	public void btnOkClick_new(Object dd) {
		if(!InAppBilling.isShowADs()){
			super.btnOkClick_new(dd);
		}else{
			
			KLoadingLayer.showAds(KLoadingLayer.class,true);
			KLoadingLayer.lodingDoneCallback = new AdLoadingLayerBase.OnExitCallback(){
				@Override
				public void onExitCallback() {
					DecorationLayer.super.btnOkClick_new(dd);
				}
		    };
		}
	}
}
