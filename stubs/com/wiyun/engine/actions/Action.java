// Plain stand-in for the engine's Action.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** start, step, isDone and stop are engine internals driven by the running node. */
public abstract class Action {
	public interface Callback {
		void onStart(int action);

		void onStop(int action);

		void onUpdate(int action, float t);
	}

	protected Node target;
	protected Callback callback;

	public Action autoRelease() {
		return this;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void start(Node target) {
		this.target = target;
		if (callback != null) callback.onStart(hashCode());
	}

	public abstract void step(float dt);

	public abstract boolean isDone();

	/** Called once when the action has finished on its own. */
	public void stop() {
		if (callback != null) callback.onStop(hashCode());
	}
}
