// Plain stand-in for the engine's Sequence.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Sequence extends Action {
	private final Action[] actions;
	private int index;

	protected Sequence(Action... actions) {
		this.actions = actions;
	}

	public static Sequence make(Action... actions) {
		return new Sequence(actions);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		index = 0;
		if (actions.length > 0) actions[0].start(target);
	}

	/** Instant actions that follow a finished one run in the same tick. */
	@Override
	public void step(float dt) {
		while (index < actions.length) {
			Action a = actions[index];
			a.step(dt);
			dt = 0;
			if (!a.isDone()) return;
			a.stop();
			if (++index < actions.length) actions[index].start(target);
		}
	}

	@Override
	public boolean isDone() {
		return index >= actions.length;
	}
}
