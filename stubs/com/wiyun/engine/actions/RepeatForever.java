// Plain stand-in for the engine's RepeatForever.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class RepeatForever extends Action {
	private final Action inner;

	protected RepeatForever(Action inner) {
		this.inner = inner;
	}

	public static RepeatForever make(Action inner) {
		return new RepeatForever(inner);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		inner.start(target);
	}

	@Override
	public void step(float dt) {
		inner.step(dt);
		if (inner.isDone()) {
			inner.stop();
			inner.start(target);
		}
	}

	@Override
	public boolean isDone() {
		return false;
	}
}
