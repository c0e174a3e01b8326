package com.zenlerix.framework.layers;

import android.view.MotionEvent;

import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.sprtite.extend.OnMKSpriteTouchListener;
import com.wiyun.engine.dialog.Dialog;

/**
 * One step of the operate layer. A step calls OperateEnd once its work is done; the parent's
 * next button then moves on.
 */
public abstract class StepLayer extends BaseLayer implements OnMKSpriteTouchListener {

	protected BaseOperateLayer mOperateParent;

	public StepLayer(BaseOperateLayer mOperateParent) {
		this.mOperateParent = mOperateParent;
	}

	public abstract void End();

	public void OperateEnd(StepLayer next) {
		mOperateParent.nextStep = next;
		mOperateParent.btn_next.setVisible(true);
	}

	public void OperateEndToDecoration(BaseDecorationLayer layer) {
		mOperateParent.setmDecorationLayer(layer);
	}

	/** Only closes the dialog: a step is not the scene's layer, so leaving is up to the step. */
	@Override
	public void btnOkClick_new(Object d) {
		if (((Dialog) d).isShowing())
			((Dialog) d).dismiss(true);
	}

	@Override
	public void onMoveSprite(MKSprite sprite, int tag, int count, MotionEvent event) {
	}

	@Override
	public void onClickUpSprite(MKSprite sprite, int tag, MotionEvent event) {
	}

	@Override
	public void onClickDownSprite(MKSprite sprite, int tag, MotionEvent event) {
	}
}
