// Plain stand-in for the engine's Scene.
package com.wiyun.engine.nodes;

public class Scene extends Node {
	public Scene() {
		width = 480;
		height = 800;
		relativeAnchorPoint = false;
	}
}
