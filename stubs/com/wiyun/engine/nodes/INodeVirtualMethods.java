// Plain stand-in for the engine's INodeVirtualMethods.
package com.wiyun.engine.nodes;

public interface INodeVirtualMethods {
	void jOnEnter();

	void jOnExit();

	void jDraw();

	void jOnEnterTransitionDidFinish();
}
