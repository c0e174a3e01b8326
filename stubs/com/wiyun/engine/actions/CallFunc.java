// Plain stand-in for the engine's CallFunc.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.utils.TargetSelector;

public class CallFunc extends Action {
	private final TargetSelector selector;
	private boolean done;

	protected CallFunc(TargetSelector selector) {
		this.selector = selector;
	}

	public static CallFunc make(TargetSelector selector) {
		return new CallFunc(selector);
	}

	@Override
	public void start(Node target) {
		done = false;
		super.start(target);
	}

	@Override
	public void step(float dt) {
		if (done) return;
		done = true;
		selector.invoke();
	}

	@Override
	public boolean isDone() {
		return done;
	}
}
