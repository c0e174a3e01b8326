package com.zenlerix.framework.widget;

import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

/**
 * One button per shop item: the normal image, the highlighted one while pressed. Once the item's
 * product is bought the highlighted image is shown for good.
 */
public class MKShopAdapter extends MKBaseAdapter {
	private String[] normal;
	private String[] highlighted;

	public MKShopAdapter(String[] normal, String[] highlighted) {
		this.normal = normal;
		this.highlighted = highlighted;
	}

	@Override
	public int getCount() {
		return normal.length;
	}

	@Override
	public Button getView(int position) {
		Texture2D h = Texture2D.make(highlighted[position]);
		// Item i sells product i of the app's product list.
		boolean bought = InAppBilling.isPurchased(BaseActivity.showPackageNames[position]);
		Texture2D n = bought ? h : Texture2D.make(normal[position]);
		return (Button) Button.make(Sprite.make(n), Sprite.make(h), null, null).autoRelease();
	}
}
