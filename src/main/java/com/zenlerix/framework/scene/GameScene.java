package com.zenlerix.framework.scene;

import com.zenlerix.framework.layers.BaseLayer;

import java.util.ArrayList;

/**
 * Scene holding a stack of layers: the top one is currentLayer, the ones below stay hidden until
 * it is removed.
 */
public class GameScene extends BaseScene {

	private final ArrayList<BaseLayer> layers = new ArrayList<BaseLayer>();

	public GameScene(BaseLayer layer) {
		super();
		currentLayer = layer;
		layers.add(layer);
		addChild(layer);
	}

	/** replace takes the current layer out; otherwise it stays hidden underneath. */
	public void addLayer(BaseLayer layer, boolean replace) {
		BaseLayer old = currentLayer;
		if (old != null) {
			if (replace) {
				layers.remove(old);
				old.onRemoved();
				removeChild(old, true);
			} else {
				old.setVisible(false);
			}
		}
		currentLayer = layer;
		layers.add(layer);
		addChild(layer);
	}

	public void removeLayer(BaseLayer layer) {
		layers.remove(layer);
		layer.onRemoved();
		removeChild(layer, true);
		if (layer == currentLayer && !layers.isEmpty()) {
			currentLayer = layers.get(layers.size() - 1);
			currentLayer.setVisible(true);
			currentLayer.onReAdd();
		}
	}
}
