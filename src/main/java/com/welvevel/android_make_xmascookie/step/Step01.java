/*
 * Runs the first cookie step as two rounds of drag-and-drop ingredients followed by stirring. The
 * constructor builds a toolbar of four icons, a plate, six draggable first-round ingredients and
 * five hidden second-round ones. Each is kept to the plate's bounds and routed to this layer's
 * touch callbacks. onClickUpSprite swaps each released ingredient to its poured look and counts it
 * in addCount, which reveals the second round at 6 and the wooden spoon at 11. onMoveSprite then
 * turns spoon drags into stir progress on the shared Mixflour sprite and hands over to Step02 at
 * the fortieth move.
 */
package com.welvevel.android_make_xmascookie.step;

import android.view.MotionEvent;

import com.welvevel.android_make_xmascookie.HomeActivity;
import com.zenlerix.framework.audio.Music;
import com.zenlerix.framework.audio.Sound;
import com.zenlerix.framework.layers.BaseOperateLayer;
import com.zenlerix.framework.layers.StepLayer;
import com.zenlerix.framework.sprtite.extend.MKRectLimitSprite;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

public class Step01 extends StepLayer {
	/**
	 * Toolbar icons, filled from path at construction and re-textured from path_2 when the second
	 * round opens; both arrays must keep four entries to match the loops that index them.
	 */
	private Sprite[] log_Sprite = new Sprite[4];
	private final String[] path = { "images/ingredient/step1/brownsugar1.png",
			"images/ingredient/step1/milk0.png",
			"images/ingredient/step1/flour.png",
			"images/ingredient/step1/molasses.png" };
	private final String[] path_2 = { "images/ingredient/butter1.png",
			"images/ingredient/cinnamon0.png", "images/ingredient/egg0.png",
			"images/ingredient/vanilla0.png" };
	/**
	 * addCount counts released ingredients across both rounds (six, then five more); mixCount
	 * counts spoon move events and keeps growing past 40.
	 */
	private int addCount,mixCount;
	/**
	 * addEggCount picks the first or second egg image and addFlourCount picks the next
	 * flour_effect frame; each rises once per release of its kind.
	 */
	private int addEggCount,addFlourCount;
	/**
	 * Holds every droppable ingredient so they can all be cleared in one call when stirring
	 * starts.
	 */
	private Layer layer = Layer.make();
	private Music mix = mAudio.newMusic("sound/stir.m4a");
	/**
	 * Created by the first flour drop and reused for the later flour frames and all stirring
	 * frames; it is null until then.
	 */
	private Sprite Mixflour;
	private MKRectLimitSprite egg1, egg2, cinnamon1, butter1, vanilla0,scoop;
	private Sound egg_sound = mAudio.newSound("sound/add_egg.mp3"),
			flour_sound = mAudio.newSound("sound/add_flour.mp3"),
			milk_sound = mAudio.newSound("sound/add_milk_oil.mp3");

	/**
	 * Builds the scene in draw order: toolbar, icons, plate, the ingredient layer, then the spoon
	 * on top. Each ingredient gets a tag that onClickUpSprite switches on, and savePosition is
	 * called after its start position is set.
	 */
	public Step01(BaseOperateLayer mOperateParent) {
		super(mOperateParent);
		final Sprite top = (Sprite) Sprite.make(
				Texture2D.make("images/ingredient/ui/ui02_default_toolbar.png"))
				.autoRelease();
		top.setAnchor(0.5f, 1);
		top.setPosition(240, 800);
		addChild(top, 0);
		int i = 0;
		while (i < path.length) {
			log_Sprite[i] = (Sprite) Sprite.make(Texture2D.make(path[i])).autoRelease();
			log_Sprite[i].setPosition(60+120 * i, 695);
			addChild(log_Sprite[i], 0);
			i++;
		}
		final Sprite plate = (Sprite) Sprite
				.make(Texture2D.make("images/ingredient/ui/plates0.png"))
				.autoRelease();
		plate.setPosition(240, 285);
		addChild(plate, 0);

		addChild(layer, 0);
		MKRectLimitSprite mine;
		mine = new MKRectLimitSprite(
				Texture2D.make("images/ingredient/step1/flour_scoop.png"),
				plate.getBoundingBoxRelativeToWorld(), true);
		mine.setTag(0);
		mine.setPosition(60, 565);

		mine.savePosition();
		mine.setOnMKSpriteTouchListener(this);
		layer.addChild(mine, 0);

		mine = new MKRectLimitSprite(
				Texture2D.make("images/ingredient/step1/milk_cup.png"),
				plate.getBoundingBoxRelativeToWorld(), true);
		mine.setTag(1);
		mine.setPosition(180, 565);
		mine.savePosition();
		mine.setOnMKSpriteTouchListener(this);
		layer.addChild(mine, 0);
		// Three flour scoops, tags 2 to 4, staggered down and right by 15: (290,575), (305,560),
		// (320,545).
		for (i = 0; i < 3; i++) {
			mine = new MKRectLimitSprite(
					Texture2D.make("images/ingredient/step1/flour_scoop.png"),
					plate.getBoundingBoxRelativeToWorld(), true);
			mine.setTag(i + 2);
			mine.setPosition(290 + 15 * i, 575 - 15 * i);
			mine.savePosition();
			mine.setOnMKSpriteTouchListener(this);
			layer.addChild(mine, 0);
		}
		mine = new MKRectLimitSprite(
				Texture2D.make("images/ingredient/step1/flour_scoop.png"),
				plate.getBoundingBoxRelativeToWorld(), true);
		mine.setTag(5);
		mine.setPosition(420, 565);

		mine.savePosition();
		mine.setOnMKSpriteTouchListener(this);
		layer.addChild(mine, 0);

		/**
		 * 鸡蛋
		 */
		egg1 = new MKRectLimitSprite(
				Texture2D.make("images/ingredient/egg1.png"),
				plate.getBoundingBoxRelativeToWorld(), true);
		// Second-round sprites start hidden and reuse the first round's x positions; tags 6 to 10
		// are shown only once addCount reaches 6.
		egg1.setTag(8);
		egg1.setPosition(295, 565);
		egg1.savePosition();
		egg1.setVisible(false);
		egg1.setOnMKSpriteTouchListener(this);
		layer.addChild(egg1, 0);

		egg2 = new MKRectLimitSprite(
				Texture2D.make("images/ingredient/egg1.png"),
				plate.getBoundingBoxRelativeToWorld(), true);
		egg2.setTag(9);
		egg2.setPosition(317, 555);
		egg2.savePosition();
		egg2.setOnMKSpriteTouchListener(this);
		egg2.setVisible(false);
		layer.addChild(egg2, 0);
		/**
		 * 桂皮
		 */
		cinnamon1 = new MKRectLimitSprite(
				Texture2D.make("images/ingredient/small_scoop.png"),
				plate.getBoundingBoxRelativeToWorld(), true);
		cinnamon1.setTag(7);
		cinnamon1.setPosition(180, 565);
		cinnamon1.setVisible(false);
		cinnamon1.savePosition();
		cinnamon1.setOnMKSpriteTouchListener(this);
		layer.addChild(cinnamon1, 0);

		butter1 = new MKRectLimitSprite(
				Texture2D.make("images/ingredient/small_scoop.png"),
				plate.getBoundingBoxRelativeToWorld(), true);
		butter1.setTag(6);
		butter1.setPosition(60, 565);

		butter1.savePosition();
		butter1.setVisible(false);
		butter1.setOnMKSpriteTouchListener(this);
		layer.addChild(butter1, 0);
		
		vanilla0 = new MKRectLimitSprite(
				Texture2D.make("images/ingredient/small_scoop.png"),
				plate.getBoundingBoxRelativeToWorld(), true);
		vanilla0.setTag(10);
		vanilla0.setPosition(420, 565);
		vanilla0.setVisible(false);
		vanilla0.savePosition();
		vanilla0.setOnMKSpriteTouchListener(this);
		layer.addChild(vanilla0, 0);
		// Tag 20 marks the spoon; it is added to this layer rather than to layer, so the
		// removeAllChildren call at the start of stirring does not remove it.
		scoop = new MKRectLimitSprite(
				Texture2D.make("images/ingredient/wood_scoop.png"),
				plate.getBoundingBoxRelativeToWorld(), false);
		scoop.setTag(20);
		scoop.setPosition(240, 270);
		scoop.setVisible(false);
		scoop.setOnMKSpriteTouchListener(this);
		addChild(scoop, 0);
	}

	@Override
	public void End() {
	}

	/**
	 * Only spoon drags matter. Each move event restarts the stir sound if it has ended, advances
	 * mixCount and spins the dough 90 degrees over 0.3 s. Textures change at counts 1, 10, 20, 30
	 * and 40, and at 40 the step ends with Step02. Mixflour is set here because the spoon appears
	 * only after all three flour drops.
	 */
	@Override
	public void onMoveSprite(MKSprite mSprite, int tag, int count, MotionEvent event) {
		if (tag == 20) {
			if (mix != null && !mix.isPlaying()) {
				HomeActivity.playMusic(mix, false, 1);
			}
			mixCount++;
			switch (mixCount) {
			// On the first stir Mixflour is taken out without cleanup, every other dropped
			// ingredient is removed with cleanup, and Mixflour is added back alone, so the dough
			// image replaces the separate ingredients.
			case 1:
				layer.removeChild(Mixflour, false);
				Mixflour.setTexture(Texture2D
						.make("images/ingredient/page1_1.png"));
				layer.removeAllChildren(true);
				layer.addChild(Mixflour);
				break;
			case 10:
				Mixflour.setTexture(Texture2D
						.make("images/ingredient/page1_2.png"));
				break;
			case 20:
				Mixflour.setTexture(Texture2D
						.make("images/ingredient/page2_1.png"));
				break;
			case 30:
				Mixflour.setTexture(Texture2D
						.make("images/ingredient/page2_2.png"));
				break;
			case 40:
				Mixflour.setTexture(Texture2D
						.make("images/ingredient/page2_3.png"));
				OperateEnd(new Step02(mOperateParent));
				break;
			}
			RotateBy rotateBy = (RotateBy) RotateBy.make(0.3f, 90).autoRelease();
			Mixflour.runAction(rotateBy);
		}
	}

	/**
	 * Called when a sprite is released. For the spoon it only halts the spin and the stir sound.
	 * Any other sprite is disabled first, then placed on the plate with the texture and sound
	 * chosen by its tag.
	 */
	@Override
	public void onClickUpSprite(MKSprite mSprite, int tag, MotionEvent event) {
		if (tag == 20){
			Mixflour.stopAllActions();
			if (mix != null && mix.isPlaying()) {
				mix.stop();
			}
			return;
		}
		mSprite.setEnabled(false);
		switch (tag) {
		case 0:
			mSprite.setTexture(Texture2D
					.make("images/ingredient/step1/brownsugar2.png"));
			mSprite.setPosition(200, 350);
			if (flour_sound != null) {
				HomeActivity.playSound(flour_sound, 1);
			}
			break;
		case 1:
			mSprite.setTexture(Texture2D
					.make("images/ingredient/step1/milk_effect.png"));
			mSprite.setPosition(240, 290);
			if (milk_sound != null) {
				HomeActivity.playSound(milk_sound, 1);
			}
			break;
		case 2:
		case 3:
		case 4:
			if (flour_sound != null) {
				HomeActivity.playSound(flour_sound, 1);
			}
			layer.removeChild(mSprite, true);
			// Flour scoops disappear and feed one stacked image: the first drop creates Mixflour
			// with frame 0, the second shows flour_effect1, the third flour_effect2.
			if (addFlourCount == 0){
				Mixflour = Sprite.make(Texture2D.make("images/ingredient/step1/flour_effect0.png"));
				Mixflour.setPosition(240, 290);
				layer.addChild(Mixflour, 0);
			}else{
				Mixflour.setTexture(Texture2D.make("images/ingredient/step1/flour_effect"+addFlourCount+".png"));
			}
				addFlourCount++;
			break;
		case 5:
			if (milk_sound != null) {
				HomeActivity.playSound(milk_sound, 1);
			}
			mSprite.setTexture(Texture2D
					.make("images/ingredient/step1/molasses_effect.png"));
			mSprite.setPosition(260, 260);
			break;
		case 6:
			if (flour_sound != null) {
				HomeActivity.playSound(flour_sound, 1);
			}
			mSprite.setTexture(Texture2D
					.make("images/ingredient/butter2.png"));
			mSprite.setPosition(280, 300);
			break;
		case 7:
			if (flour_sound != null) {
				HomeActivity.playSound(flour_sound, 1);
			}
			mSprite.setTexture(Texture2D
					.make("images/ingredient/cinnamon1.png"));
			mSprite.setPosition(300, 260);
			break;
		case 8:
		case 9:
			if (egg_sound != null) {
				HomeActivity.playSound(egg_sound, 1);
			}
			// The first egg released, whichever sprite it is, becomes egg2 at (200,240); the next
			// becomes egg3 at (220,220).
			if (addEggCount == 0){
				mSprite.setTexture(Texture2D
						.make("images/ingredient/egg2.png"));
				mSprite.setPosition(200, 240);
			}else{
				mSprite.setTexture(Texture2D
						.make("images/ingredient/egg3.png"));
				mSprite.setPosition(220, 220);
			}
			addEggCount++;
			break;
		case 10:
			if (milk_sound != null) {
				HomeActivity.playSound(milk_sound, 1);
			}
			mSprite.setTexture(Texture2D
					.make("images/ingredient/vanilla1.png"));
			mSprite.setPosition(220, 320);
			break;
		}
		// Six first-round releases swap the toolbar to path_2 and reveal the five second-round
		// ingredients; the eleventh release overall shows the spoon.
		addCount++;
		if (addCount == 6) {
			for (int i = 0; i < 4; i++) {
				log_Sprite[i].setTexture(Texture2D.make(path_2[i]));
			}
			egg1.setVisible(true);
			egg2.setVisible(true);
			cinnamon1.setVisible(true);
			butter1.setVisible(true);
			vanilla0.setVisible(true);
		}
		 if(addCount == 11){
			 scoop.setVisible(true);
		 }
	}

	/**
	 * Pauses only a playing stir sound, so resume restarts it only when it was paused rather than
	 * stopped.
	 */
	@Override
	public void pause() {
		super.pause();
		if (mix != null && mix.isPlaying()) {
			mix.pause();
		}
	}

	@Override
	public void resume(boolean ifScreenStatus) {
		super.resume(ifScreenStatus);
		if (mix != null && mix.isPause()) {
			mix.play();
		}
	}

	/**
	 * Stops and disposes the stir music and the three sounds, nulling each so later null checks
	 * skip them.
	 */
	@Override
	public void onRemoved() {
		super.onRemoved();
		if (mix != null && mix.isPlaying()) {
			mix.stop();
		}
		mix.dispose();
		mix = null;
		if (egg_sound != null) {
			egg_sound.dispose();
			egg_sound = null;
		}
		if (flour_sound != null) {
			flour_sound.dispose();
			flour_sound = null;
		}
		if (milk_sound != null) {
			milk_sound.dispose();
			milk_sound = null;
		}
	}

	/**
	 * Releases the same audio as onRemoved, with a null check on mix so it can run after the music
	 * is gone.
	 */
	@Override
	public void jOnExit() {
		if (mix != null && mix.isPlaying()) {
			mix.stop();
		}
		if (mix != null)
			mix.dispose();
		mix = null;
		if (egg_sound != null) {
			egg_sound.dispose();
			egg_sound = null;
		}
		if (flour_sound != null) {
			flour_sound.dispose();
			flour_sound = null;
		}
		if (milk_sound != null) {
			milk_sound.dispose();
			milk_sound = null;
		}
	}
}
