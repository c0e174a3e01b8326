/*
 * initNecessaryInfo fills the item arrays before the list is built, and this layer becomes the
 * billing service's purchase listener. A tap stores its position in chosen and opens a dialog with
 * id 3. OK reaches btnOkClick_new, which buys showPackageNames[chosen]. A failure shows a
 * one-button notice; success is left to subclasses.
 */
package com.zenlerix.framework.layers;

import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.zenlerix.framework.widget.MKListView;
import com.zenlerix.framework.widget.MKScrollView;
import com.zenlerix.framework.widget.MKShopAdapter;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

/**
 * A list of shop items; a tap shows the item's text and, on OK, asks the billing service to buy
 * the item's product.
 */
public abstract class BaseShopLayer extends BaseLayer implements InAppBilling.PurchaseListener,
		MKScrollView.MKOnViewItemClick {
	protected MKListView shopList;
	protected MKShopAdapter shopAdapter;
	/** Item texts, parallel to showPackageNames. */
	protected String[] packagePurchaseInfo;
	protected String[] showPackageNames;
	private int chosen;

	public BaseShopLayer() {
		initNecessaryInfo();
		shopList = new MKListView();
		shopList.setOnVewItemClick(this);
		addChild(shopList, 1);
		InAppBilling.getInstance().setPurchaseListener(this);
	}

	@Override
	public void onItemClick(int position, Button convertView) {
		chosen = position;
		// Id 3 marks a purchase dialog, apart from the 1 and 2 of BaseLayer's dialogs.
		getDialog(null, packagePurchaseInfo[position], 3).show(true);
	}

	@Override
	public void btnOkClick_new(Object d) {
		// The base version dismisses the dialog; since the id is 3, not 1, it does not pop the
		// scene.
		super.btnOkClick_new(d);
		if (getDialogId(d) == 3)
			InAppBilling.getInstance().purchase(showPackageNames[chosen]);
	}

	@Override
	public void IAB_Failed(int status) {
		// status is not shown; every failure code gives the same message.
		Dialog d = MKDialogFactory.getInstance().createDialog(null, "Purchase failed!\n");
		Button bok = (Button) Button.make(Sprite.make(Texture2D.make(MKDialogFactory.getInstance().btnokPath)), null, null, null).autoRelease();
		d.addButton(bok, (Label) Label.make(" ").autoRelease(), null);
		d.show(true);
	}

	@Override
	public abstract void IAB_Succeeded();
}
