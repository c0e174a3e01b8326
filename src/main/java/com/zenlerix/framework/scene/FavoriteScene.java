/*
 * Wraps one favourites layer, adding it as child and as currentLayer.
 */
package com.zenlerix.framework.scene;

import com.zenlerix.framework.layers.BaseFavoriteLayer;

public class FavoriteScene extends BaseScene {

	public FavoriteScene(BaseFavoriteLayer layer) {
		super();
		currentLayer = layer;
		addChild(layer);
	}
}
