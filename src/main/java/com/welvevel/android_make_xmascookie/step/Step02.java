/*
 * Rolls out the dough: dragging the rolling pin inside a fixed rectangle advances a counter that
 * steps the dough image from page3_1 to page3_5 with a rolling sound, then starts Step03. The
 * stroke count lives in rocount, which the anonymous touch listener updates.
 */
package com.welvevel.android_make_xmascookie.step;

import android.view.MotionEvent;

import com.welvevel.android_make_xmascookie.HomeActivity;
import com.zenlerix.framework.audio.Music;
import com.zenlerix.framework.layers.BaseOperateLayer;
import com.zenlerix.framework.layers.StepLayer;
import com.zenlerix.framework.sprtite.extend.MKRectLimitSprite;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.sprtite.extend.OnMKSpriteTouchListener;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class Step02 extends StepLayer {
	private MKSprite rollSprite;
	private Music roll = mAudio.newMusic("sound/roll.mp3");
	/**
	 * Move events counted so far; 41 moves finish rolling, and the value 42 marks the handover as
	 * done.
	 */
	private int rocount;

	public Step02(BaseOperateLayer mOperateParent) {
		super(mOperateParent);
		rollSprite = (MKSprite) new MKSprite(Texture2D.make("images/ingredient/page3_1.png")).autoRelease();
		rollSprite.setPosition(240, 400);
		addChild(rollSprite);

		// WYRect.make takes origin and size, so the pin is kept within x 160 to 320 and y 160 to
		// 640.
		final MKRectLimitSprite rollingpin = new MKRectLimitSprite(
				Texture2D.make("images/ingredient/depositphotos.png"),
				WYRect.make(160, 160, 160, 480), false);
		rollingpin.setPosition(240, 160);
		rollingpin.setOnMKSpriteTouchListener(new OnMKSpriteTouchListener() {
			@Override
			public void onClickDownSprite(MKSprite mSprite, int tag,
					MotionEvent event) {
			}

			@Override
			public void onMoveSprite(MKSprite mSprite, int tag, int count,
					MotionEvent event) {
				// Moves 1 to 41 each raise rocount, and every tenth shows the next image (10 gives
				// page3_2, 40 gives page3_5). The 42nd move starts Step03 once and pushes rocount
				// to 42, so no later move does anything.
				if (rocount == 41){
					OperateEnd(new Step03(mOperateParent));
					rocount++;
				}else if (rocount <= 40){
					if (!roll.isPlaying()) {
						HomeActivity.playMusic(roll, false, 1);
					}
					rocount++;
					if( (rocount % 10 ) == 0){
						rollSprite.setTexture(Texture2D.make("images/ingredient/page3_"+(rocount /10  + 1)+".png"));
					}
				}
				
			}

			@Override
			public void onClickUpSprite(MKSprite mSprite, int tag,
					MotionEvent event) {
				
			}

		});
		addChild(rollingpin);
	}

	@Override
	public void End() {
		
	}

	@Override
	public void pause() {
		super.pause();
		if (roll != null && roll.isPlaying()) {
			roll.pause();
		}
	}

	@Override
	public void resume(boolean ifScreenStatus) {
		super.resume(ifScreenStatus);
		if (roll != null && roll.isPause()) {
			roll.play();
		}
	}

	@Override
	public void onRemoved() {
		super.onRemoved();
		roll.dispose();
	}

	@Override
	public void jOnExit() {
		roll.dispose();
	}
}
