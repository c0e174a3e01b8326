// Plain stand-in for the engine's Layer.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.types.WYPoint;

/**
 * A 480x800 container placed by its bottom-left corner. When touch-enabled it takes the touches
 * that land on it, so nothing beneath gets them; subclasses may handle touches otherwise.
 */
public class Layer extends Node {
	public Layer() {
		width = 480;
		height = 800;
		relativeAnchorPoint = false;
	}

	public static Layer make() {
		return new Layer();
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent e) {
		WYPoint p = Director.getInstance().convertToGL(e.getX(), e.getY());
		return hitTest(p.x, p.y);
	}
}
