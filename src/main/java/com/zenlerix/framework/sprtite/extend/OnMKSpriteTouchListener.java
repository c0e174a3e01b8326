package com.zenlerix.framework.sprtite.extend;

import android.view.MotionEvent;

/** Touch callbacks of an MKSprite; the int after the sprite is its tag. */
public interface OnMKSpriteTouchListener {

	void onMoveSprite(MKSprite sprite, int tag, int pointerCount, MotionEvent event);

	void onClickUpSprite(MKSprite sprite, int tag, MotionEvent event);

	void onClickDownSprite(MKSprite sprite, int tag, MotionEvent event);
}
