/*
 * Game scene that passes the OperateLayer it is given straight to the framework's GameScene.
 */
package com.welvevel.android_make_xmascookie.util;

import com.welvevel.android_make_xmascookie.layer.OperateLayer;
import com.zenlerix.framework.scene.GameScene;

public class MGameScene extends GameScene {
	public MGameScene(OperateLayer layer) {
		super(layer);
	}
}
