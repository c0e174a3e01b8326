package com.zenlerix.framework.Ad;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYPoint;
import com.zenlerix.framework.app.base.BaseApplication;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps registered nodes clear of the bottom banner: each sits AD_HEIGHT above the position it
 * had when it was registered, from then on, and goes back there when it is unregistered.
 */
public class AdSpritePositionManager {
	private static AdSpritePositionManager instance = new AdSpritePositionManager();
	private final Map<Node, WYPoint> sprites = new LinkedHashMap<Node, WYPoint>();

	public static AdSpritePositionManager getInstance() {
		return instance;
	}

	public void addAdSprite(Node node) {
		if (!sprites.containsKey(node)) {
			sprites.put(node, WYPoint.make(node.getPositionX(), node.getPositionY()));
			node.setPosition(node.getPositionX(), node.getPositionY() + BaseApplication.AD_HEIGHT);
		}
	}

	public void removAdSprite(Node node) {
		WYPoint p = sprites.remove(node);
		if (p != null) node.setPosition(p.x, p.y);
	}

	public void updateAdSpritePosition() {
		for (Map.Entry<Node, WYPoint> e : sprites.entrySet()) {
			e.getKey().setPosition(e.getValue().x, e.getValue().y + BaseApplication.AD_HEIGHT);
		}
	}
}
