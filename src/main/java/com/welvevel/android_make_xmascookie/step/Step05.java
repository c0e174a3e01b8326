/*
 * Shows a plate with one button for each cookie type passed on from the oven step, laid out two
 * per row in three rows. Each button carries its list index, both as its tag and as the argument
 * to typeclick. typeclick looks up the chosen type, removes that button, drops any existing
 * decoration layer and moves on to a new DecorationLayer for that type.
 */
package com.welvevel.android_make_xmascookie.step;

import com.welvevel.android_make_xmascookie.layer.DecorationLayer;
import com.zenlerix.framework.layers.BaseOperateLayer;
import com.zenlerix.framework.layers.StepLayer;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

public class Step05 extends StepLayer {
	private ArrayList<Integer> types;
	/**
	 * Stays -1 until a cookie is chosen.
	 */
	private int type = -1;
	private Sprite plate;

	public Step05(BaseOperateLayer mOperateParent, ArrayList<Integer> types) {
		super(mOperateParent);
		this.types = types;
		plate = (Sprite) Sprite.make(
				Texture2D.make("images/ingredient/ui/plates0.png")).autoRelease();
		plate.setRelativeAnchorPoint(true);
		plate.setPosition(240.0f, 400.0f);
		addChild(plate);
		int count = 0;
		for (int i : types) {
			// The selector passes this button's index to typeclick, and each button gets its own
			// argument array, so each keeps its own index.
			Button btn = (Button) Button
					.make(Sprite.make(Texture2D
							.make("images/ingredient/cookie/cookie" + i
									+ ".png")),
							null,
							null,
							null,
							new TargetSelector(this, "typeclick(int)",
									new Object[] { count })).autoRelease();
			btn.setScale(0.35f);
			switch (count) {
			case 0:
				btn.setPosition(137.0f, 369.3333f);
				break;
			case 1:
				btn.setPosition(317.0f, 369.3333f);
				break;
			case 2:
				btn.setPosition(137.0f, 226.0f);
				break;
			case 3:
				btn.setPosition(317.0f, 226.0f);
				break;
			case 4:
				btn.setPosition(137.0f, 82.66667f);
				break;
			case 5:
				btn.setPosition(317.0f, 82.66667f);
				break;
			}
			// The tag equals the index given to typeclick, which uses it to find and remove this
			// button.
			btn.setTag(count);
			plate.addChild(btn);
			count++;
		}
	}

	/**
	 * index is both a position in types and the tag of the pressed button.
	 */
	public void typeclick(int index) {
		this.type = types.get(index);
		plate.getChild(index).setEnabled(false);
		plate.removeChild(index, true);
		DecorationLayer de = (DecorationLayer) mOperateParent.getmDecorationLayer();
		// Any earlier decoration layer is released and cleared from the parent before the new one
		// takes its place.
		if (de != null) {
			de.onRemoved();
			de.autoRelease();
			mOperateParent.setmDecorationLayer(null);
		}		
		OperateEndToDecoration(new DecorationLayer(this.type));
		mOperateParent.btnClick();
	}

	@Override
	public void End() {

	}

}
