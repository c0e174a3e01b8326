// Plain stand-in for the engine's Layer.
package com.wiyun.engine.nodes;

/** A 480x800 container placed by its bottom-left corner. */
public class Layer extends Node {
	public Layer() {
		width = 480;
		height = 800;
		relativeAnchorPoint = false;
	}

	public static Layer make() {
		return new Layer();
	}
}
