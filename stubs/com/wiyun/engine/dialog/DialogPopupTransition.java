// Plain stand-in for the engine's DialogPopupTransition.
package com.wiyun.engine.dialog;

/** Nothing is animated. */
public class DialogPopupTransition {
	public static DialogPopupTransition make() {
		return new DialogPopupTransition();
	}
}
