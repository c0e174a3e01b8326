/*
 * Wraps one shop layer, adding it as child and as currentLayer.
 */
package com.zenlerix.framework.scene;

import com.zenlerix.framework.layers.BaseShopLayer;

public class ShopScene extends BaseScene {

	public ShopScene(BaseShopLayer layer) {
		super();
		currentLayer = layer;
		addChild(layer);
	}
}
