/*
 * Shop screen: a full background, a top navbar anchored to the top edge with a "Shop" title and a
 * home button centred on its height, and a vertical list driven by an MKShopAdapter built from
 * matching normal and highlighted item images. initNecessaryInfo fills the dialog labels and the
 * purchase description and package-name arrays from resources. The home button disables itself
 * before popping the scene, and a successful purchase refreshes the list.
 */
package com.welvevel.android_make_xmascookie.layer;

import com.welvevel.android_make_xmascookie.R;
import com.welvevel.android_make_xmascookie.ads.MoPubViewManager;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.layers.BaseShopLayer;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.widget.MKShopAdapter;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;

public class ShopLayer extends BaseShopLayer {
	private Button homeBtn;
	private String[] shopItemPath={
			"images/ingredient/ui/ui04_iap.jpg"
	};
	
	private String[] shopItemPath_h={
			"images/ingredient/ui/ui04_iap_h.jpg"
	};
	
	public ShopLayer() {
		MKSprite background = (MKSprite) new MKSprite(Texture2D.make("images/ingredient/ui/ui02_default_bg.jpg")).autoRelease();
		background.setPosition(480 / 2, 800 / 2);
		addChild(background);
		
		MKSprite topBar = (MKSprite) new MKSprite(
				Texture2D.make("images/ingredient/ui/bg_navbar@2x.png")).autoRelease();
		topBar.setAnchor(0.5f, 1f);
		topBar.setPosition(240,800);
		addChild(topBar);
		
		Label l=Label.make("Shop", 43f);
		l.setColor(WYColor3B.make(0, 179, 95));
		// y = 800 - barHeight/2 centres the title, and the home button below, vertically in the
		// navbar.
		l.setPosition(240,800-topBar.getHeight()/2);
		addChild(l);
		
		homeBtn= Button.make(Sprite.make(Texture2D.make("images/ingredient/ui/btn_backhome@2x.png")),
				null, null, null, this, "clickHomeBtn");
		homeBtn.setAnchor(0, 0.5f);
		homeBtn.setPosition(2, 800-topBar.getHeight()/2);
		addChild(homeBtn);
		// The home button gets top touch priority.
		homeBtn.setTouchPriority(Integer.MAX_VALUE);
		
		// Anchored at its top edge at y 700, the 530-high list reaches down to y 170.
		shopList.setAnchorY(1);
		shopList.setPosition(256,700);
		shopList.setSize(480,520+10);		
		shopList.setSpace(15);
		shopList.setHorizontal(false);
		shopList.setVertical(true);
		
		shopAdapter=new MKShopAdapter(shopItemPath,shopItemPath_h);
		shopList.setAdapter(shopAdapter);		
	}

	@Override
	public void initNecessaryInfo() {
		labelOk=Label.make(context.getString(R.string.alert_dialog_yes), 40f);
		labelCancel=Label.make(context.getString(R.string.alert_dialog_no));
		packagePurchaseInfo=Director.getInstance().getContext().getResources().getStringArray(R.array.DescribeInfo);
		showPackageNames=Director.getInstance().getContext().getResources().getStringArray(R.array.showPacakgeNames);
	}
	
	public void clickHomeBtn(){
		// Disabling the button first keeps a second tap from popping another scene.
		homeBtn.setEnabled(false);
		BaseActivity.popScene();
	}
	
	@Override
	public void resume(boolean is) {
		super.resume(is);
		MoPubViewManager.getInstance().hideAd();
	}
	
	@Override
	public void IAB_Succeeded() {
		// After a successful purchase the adapter is told its data changed so the list redraws.
		shopAdapter.notifyDataSetChanged();
	}
}
