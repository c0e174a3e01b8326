/*
 * The concrete loading layer: it draws a background and three dots that light up in turn while the
 * base class waits for the ad. It pauses the banner when built and resumes it on exit.
 */
package com.welvevel.android_make_xmascookie.ads;

import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

public class KLoadingLayer extends AdLoadingLayerBase {
	private TargetSelector changeImagesTarget;
	private int index = 0;
	private int count = 0;
	private MKSprite[] kids = new MKSprite[3];


	public KLoadingLayer(){
		initLayer();
	}

	public void jOnEnter() {
		super.jOnEnter();
	}
	@Override
	public void jOnExit() {
		super.jOnExit();
		// resumeBanner re-shows the banner only if it was meant to be visible before the pause.
		MoPubViewManager.getInstance().resumeBanner();
	}

	/**
	 * 加载ui
	 */
	private void initLayer(){
		MKSprite bg = new MKSprite( Texture2D.make("images/loading/loding_bg.png"));
		bg.setPosition(240, 400);
		addChild(bg, 0);

		for(int i=0; i<3; i++){
			kids[i] = new MKSprite( Texture2D.make("images/loading/point.png"));
			// The dots sit at x = 205, 230 and 255, at y 164.
			kids[i].setPosition(i*25+205, 164);
			addChild(kids[i], 3);
		}

		// changeImages is driven from two places, this 0.5s schedule and the 0.2s repeating
		// sequence on the background, so index advances on both.
		changeImagesTarget = new TargetSelector(this, "changeImages(float)",
				new Object[] {1.0f});
		schedule(changeImagesTarget, 0.5f);

		Sequence seq = Sequence.make(DelayTime.make(0.2f),
				CallFunc.make(new TargetSelector(this, "changeImages(float)",
						new Object[] {1.0f})));
		RepeatForever rep = RepeatForever.make(seq);
		bg.runAction(rep);

		setTouchEnabled(true);

		MoPubViewManager.getInstance().pauseBanner();

	}

	/**
	 * The count of visible dots cycles through 1, 2, 3: index 0 shows only dot 0, index 2 shows
	 * all three, and index 3 wraps back to one dot.
	 */
	public void changeImages(float d){
		int showKids = index%kids.length;
		for(int i =0; i<kids.length; i++){
			if(i <= showKids){
				kids[i].setVisible(true);
			}else{
				kids[i].setVisible(false);
			}
		}

		index++;
	}

}
