// Plain stand-in for the engine's RotateBy.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** Turns the target by angle degrees (clockwise) relative to where it was when started. */
public class RotateBy extends IntervalAction {
	private final float angle;
	private float from;

	protected RotateBy(float duration, float angle) {
		super(duration);
		this.angle = angle;
	}

	public static RotateBy make(float duration, float angle) {
		return new RotateBy(duration, angle);
	}

	@Override
	public void start(Node target) {
		from = target.getRotation();
		super.start(target);
	}

	@Override
	protected void update(float t) {
		target.setRotation(from + angle * t);
	}
}
