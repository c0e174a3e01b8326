/*
 * Runs the baking step. The player swipes up on the oven background to open the oven, which starts
 * a 30-second countdown and the oven music. When the countdown reaches zero the background is
 * enabled again, a downward swipe shows the tray, and tapping each cookie slides it to a fixed
 * spot. Touches on the background (tag 1) drive the swipeCount states, time_run runs as a
 * scheduled tick, and the shared action callback counts each finished slide. After six slides the
 * cookie types go into Application.types and play passes to Step05.
 */
package com.welvevel.android_make_xmascookie.step;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;

import com.welvevel.android_make_xmascookie.Application;
import com.welvevel.android_make_xmascookie.HomeActivity;
import com.welvevel.android_make_xmascookie.R;
import com.welvevel.android_make_xmascookie.ads.MoPubViewManager;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.audio.Music;
import com.zenlerix.framework.audio.Sound;
import com.zenlerix.framework.layers.BaseOperateLayer;
import com.zenlerix.framework.layers.StepLayer;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class Step04 extends StepLayer {
	private ArrayList<Integer> types;
	private Sound open;
	private Sound ding;
	private Music ovenMusic;
	private TargetSelector runtime;
	/**
	 * Countdown in milliseconds. Each time_run tick takes 150 off, so 30000 reaches 15000 after
	 * 100 ticks and exactly 0 after 200, and the == checks in time_run depend on that.
	 */
	private int longtime = 30 * 1000;
	private Sprite oven;
	private Sprite arrow;
	private Label time;
	private Button reStart;
	private WYPoint p1;
	private WYPoint p2;
	/**
	 * 0 waits for the upward swipe that opens the oven, 1 waits for the downward swipe after the
	 * countdown, and 2 means both swipes are done.
	 */
	private int swipeCount;
	/**
	 * Holds the tray and the cookies. It stays hidden until the second swipe and sits above the
	 * background at z 1.
	 */
	private Layer layer = Layer.make();
	/**
	 * Slide targets, used in tap order: the first cookie tapped goes to (70, 70), the second to
	 * (410, 110), and so on.
	 */
	private WYPoint[] dest = { WYPoint.make(70, 70), WYPoint.make(410, 110),
			WYPoint.make(260, 110), WYPoint.make(150, 85),
			WYPoint.make(210, 75), WYPoint.make(310, 80) };
	/**
	 * In the constructor this is the running cookie index; after that it is the dest index for the
	 * next tapped cookie.
	 */
	private int count;
	private MKSprite[] cookies = new MKSprite[6];
	/**
	 * Number of cookie slides that have finished, counted through callback by every MoveTo.
	 */
	private int stepCount;
	private Action.Callback callback = new Action.Callback() {

		@Override
		public void onUpdate(int arg0, float arg1) {
		}

		@Override
		public void onStop(int arg0) {
			// Counted when each action stops, so the step ends only after six slides have
			// completed, not after six taps.
			stepCount++;
			if (stepCount == 6) {
				Application.types = types;
				OperateEnd(new Step05(mOperateParent, types));
			}
		}

		@Override
		public void onStart(int arg0) {
		}
	};

	public Step04(BaseOperateLayer mOperateParent, ArrayList<Integer> types) {
		super(mOperateParent);
		this.types = types;
		this.ovenMusic = mAudio.newMusic("sound/roast.mp3");
		this.open = mAudio.newSound("sound/open_oven.mp3");
		this.ding = mAudio.newSound("sound/dang.mp3");
		this.labelOk = Label.make(context.getString(R.string.alert_dialog_yes));
		this.labelCancel = Label.make(context
				.getString(R.string.alert_dialog_no));
		MKSprite bg = (MKSprite) new MKSprite(
				Texture2D.make("images/ingredient/oven2/oven_0.jpg"))
				.autoRelease();
		// Tag 1 lets the touch handlers tell the background from the cookies, and lets time_run
		// find it again to enable it.
		bg.setTag(1);
		bg.setOnMKSpriteTouchListener(this);
		bg.setPosition(240.0f, 400.0f);
		addChild(bg, 0);
		this.oven = (Sprite) Sprite.make(
				Texture2D.make("images/ingredient/oven2/oven_1.jpg"))
				.autoRelease();
		this.oven.setPosition(240.0f, 315.0f);
		this.oven.setVisible(false);
		addChild(this.oven, 0);
		this.reStart = (Button) Button
				.make(Sprite.make(Texture2D
						.make("images/ingredient/ui/btn_new@2x.png")),
						null,
						Sprite.make(Texture2D
								.make("images/ingredient/ui/btn_new@2x.png")),
						null, new TargetSelector(this, "onClick", null))
				.autoRelease();
		this.reStart.setAnchor(0, 0);
		this.reStart.setPosition(5, 5);
		// The highest touch priority and z order keep the restart button above the background and
		// the cookie layer.
		this.reStart.setTouchPriority(Integer.MAX_VALUE);
		this.addChild(this.reStart, Integer.MAX_VALUE);
		// 广告
		MoPubViewManager.getInstance().addNeedChangePositionSprite(
				this.reStart);
		MKSprite time_bg = (MKSprite) new MKSprite(
				Texture2D.make("images/ingredient/ui/ui02_timer.png"))
				.autoRelease();
		time_bg.setPosition(240.0f, 700.0f);
		time_bg.setRelativeAnchorPoint(true);
		addChild(time_bg, 0);
		// Matches the 30-second start value of longtime, in the format that time_run produces.
		this.time = Label.make("00:30:00");
		this.time.setPosition(63.0f, 24.5f);
		time_bg.addChild(this.time, 0);
		this.arrow = (Sprite) Sprite.make(
				Texture2D.make("images/ingredient/ui/ui02_arrow_up.png"))
				.autoRelease();
		this.arrow.setPosition(450.0f, 400.0f);
		addChild(this.arrow, 0);
		Sprite plate = (Sprite) Sprite.make(
				Texture2D.make("images/ingredient/ui/cookiessheets.png"))
				.autoRelease();
		plate.setPosition(240.0f, 400.0f);
		layer.addChild(plate, 0);
		count = 0;
		for (int i : types) {
			cookies[count] = (MKSprite) new MKSprite(
					Texture2D.make("images/ingredient/cookie/cookie" + i
							+ ".png")).autoRelease();
			cookies[count].setScale(0.4f);
			// Lays the cookies out two per row, left then right, in three rows from the top of the
			// tray down.
			switch (count) {
			case 0:
				cookies[count].setPosition(142.5f, 587.6667f);
				break;
			case 1:
				cookies[count].setPosition(337.5f, 587.6667f);
				break;
			case 2:
				cookies[count].setPosition(142.5f, 400.0f);
				break;
			case 3:
				cookies[count].setPosition(337.5f, 400.0f);
				break;
			case 4:
				cookies[count].setPosition(142.5f, 212.33333f);
				break;
			case 5:
				cookies[count].setPosition(337.5f, 212.33333f);
				break;
			}
			// Offset by 3 so no cookie gets tag 1, which would send it down the background branch
			// of the touch handlers; type 0 gets tag 3.
			cookies[count].setTag(i + 3);
			cookies[count].setOnMKSpriteTouchListener(this);
			layer.addChild(cookies[count], 0);
			count++;
		}
		// Reset so it now counts taps as indexes into dest.
		count = 0;
		layer.setVisible(false);
		addChild(layer, 1);
	}

	/**
	 * Called on each scheduled tick once the oven is open. The tick that brings longtime from 150
	 * to 0 still shows "00:00:15". The next tick shows "00:00:00" and leaves -150, and the tick
	 * after that unschedules itself.
	 */
	public void time_run() {
		if (longtime < 0) {
			unschedule(runtime);
		} else {
			Date date = new Date(longtime);
			longtime -= 150;
			// SSS gives three-digit milliseconds and the substring keeps eight characters, so the
			// last two show hundredths: 28050 ms shows "00:28:05". The first character is then
			// forced to "0".
			SimpleDateFormat sdf = new SimpleDateFormat("mm:ss:SSS");
			// The time left is a duration, not a local time: format it in UTC.
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			String timeString = sdf.format(date).substring(0, 8);
			timeString = "0".concat(timeString
					.substring(1, timeString.length()));
			time.setText(timeString);
			// Halfway through, after 100 ticks, the oven picture changes.
			if (longtime == 15 * 1000) {
				this.oven.setTexture(Texture2D
						.make("images/ingredient/oven2/oven_2.jpg"));
			}
			// Baking is over: the arrow now points down for the second swipe, the oven overlay is
			// removed, the music stops, the ding plays and a dialog is shown.
			if (longtime == 0) {
				this.arrow.setTexture(Texture2D
						.make("images/ingredient/ui/ui02_arrow_down.png"));
				this.arrow.setVisible(true);
				removeChild(this.oven, true);

				if (ovenMusic != null && ovenMusic.isPlaying()) {
					ovenMusic.stop();
				}
				if (this.ding != null) {
					HomeActivity.playSound(this.ding, 1f);
				}

				((Activity) context).runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// The dialog is built inside Activity.runOnUiThread, so it is created on
						// the Android UI thread.
						Dialog d = MKDialogFactory
								.getInstance()
								.createDialog(
										null,
										context.getString(R.string.oven_remove_cookie));
						Label lok = (Label) Label.make(" ").autoRelease();
						Button bok = (Button) Button
								.make(Sprite.make(Texture2D
										.make(MKDialogFactory.getInstance().btnokPath)),
										null, null, null).autoRelease();
						d.addButton(bok, lok, null);
						d.show(true);
					}
				});

				// Enables the background again after the first swipe disabled it, so the downward
				// swipe can be detected. getChild looks up the tag 1 set in the constructor.
				this.getChild(1).setEnabled(true);
			}
		}
	}

	/**
	 * Restart button handler; it only opens the confirmation dialog.
	 */
	public void onClick() {
		Dialog d = getDialog(context.getString(R.string.restart_title),
				context.getString(R.string.restart_info), 1);
		d.show(true);
	}

	@Override
	public void End() {

	}

	@Override
	public void jOnEnter() {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Shows the swipe instruction dialog as soon as the step is entered.
				Dialog d = MKDialogFactory.getInstance().createDialog(
						null,
						context.getString(R.string.oven_swipe));
				Label lok = (Label) Label.make(" ").autoRelease();
				Button bok = (Button) Button
						.make(Sprite.make(Texture2D
								.make(MKDialogFactory.getInstance().btnokPath)),
								null, null, null).autoRelease();
				d.addButton(bok, lok, null);
				d.show(true);
			}
		});
	}

	@Override
	public void onClickDownSprite(MKSprite sprite, int tag, MotionEvent event) {
		if (tag == 1) {
			// A press on the background only records where the swipe starts; the direction is
			// judged on release.
			p1 = Director.getInstance()
					.convertToGL(event.getX(), event.getY());
		} else {
			// Disabling keeps this cookie from being sent again, and z 2 draws it over the cookies
			// still on the tray.
			sprite.setEnabled(false);
			layer.reorderChild(sprite, 2);
			MoveTo move = (MoveTo) MoveTo.make(1, sprite.getPositionX(),
					sprite.getPositionY(), dest[count].x, dest[count].y)
					.autoRelease();
			// Each tap uses the next dest slot, so the sixth tap takes dest[5].
			count++;
			move.setCallback(callback);
			sprite.runAction(move);
		}
	}

	@Override
	public void onClickUpSprite(MKSprite sprite, int tag, MotionEvent event) {
		if (tag == 1) {
			this.p2 = Director.getInstance().convertToGL(event.getX(),
					event.getY());
			switch (swipeCount) {
			case 0:
				// y grows upward after convertToGL, so a release more than 50 points above the
				// press counts as an upward swipe.
				if (p2.y - p1.y > 50) {
					if (open != null) {
						HomeActivity.playSound(open, 1f);
					}
					this.arrow.setVisible(false);
					this.oven.setVisible(true);
					swipeCount = 1;
					// The background stays disabled until time_run enables it at zero, so no
					// second swipe counts while baking.
					sprite.setEnabled(false);
					if (ovenMusic != null) {
						HomeActivity.playMusic(ovenMusic, true, 1.0f);
					}
					runtime = new TargetSelector(this, "time_run", null);
					// Starts the countdown, ticking every 0.01 seconds.
					schedule(runtime, 0.01f);
				}
				break;
			case 1:
				// The reverse test: a release more than 50 points below the press.
				if (p1.y - p2.y > 50) {
					if (open != null) {
						HomeActivity.playSound(open, 1f);
					}
					swipeCount = 2;
					this.arrow.setVisible(false);
					this.removeChild(this.arrow, true);
					// The background stays disabled from here on; after this only cookie taps
					// matter.
					sprite.setEnabled(false);
					layer.setVisible(true);

					((Activity) context).runOnUiThread(new Runnable() {

						@Override
						public void run() {

							Dialog d = MKDialogFactory.getInstance()
									.createDialog(
											null,
											context.getString(R.string.oven_drop));
							Label lok = (Label) Label.make(" ").autoRelease();
							Button bok = (Button) Button
									.make(Sprite.make(Texture2D
											.make(MKDialogFactory.getInstance().btnokPath)),
											null, null, null).autoRelease();
							d.addButton(bok, lok, null);
							d.show(true);
						}
					});
				}
				break;
			}
		}
	}

	/**
	 * 释放资源
	 */
	@Override
	protected void destory() {
		// 广告
		MoPubViewManager.getInstance().removeNeedChangePositionSprite(
				this.reStart);
		super.destory();
	}

	@Override
	public void onRemoved() {
		super.onRemoved();
		// Same release as in jOnExit. Setting each field to null means whichever method runs
		// second skips it.
		if (this.ovenMusic != null) {
			if (this.ovenMusic.isPlaying()) {
				this.ovenMusic.stop();
			}
			this.ovenMusic.dispose();
			this.ovenMusic = null;
		}
		if (this.open != null) {
			this.open.dispose();
			this.open = null;
		}
		if (this.ding != null) {
			this.ding.dispose();
			this.ding = null;
		}
	}

	@Override
	public void jOnExit() {
		super.jOnExit();
		if (this.ovenMusic != null) {
			if (this.ovenMusic.isPlaying()) {
				this.ovenMusic.stop();
			}
			this.ovenMusic.dispose();
			this.ovenMusic = null;
		}
		if (this.open != null) {
			this.open.dispose();
			this.open = null;
		}
		if (this.ding != null) {
			this.ding.dispose();
			this.ding = null;
		}
	}

	@Override
	public void resume(boolean is) {
		super.resume(is);
		// Only music in the paused state is started again, so music that was stopped after baking
		// stays silent.
		if (ovenMusic != null && ovenMusic.isPause()) {
			ovenMusic.play();
		}
	}

	@Override
	public void pause() {
		super.pause();
		if (ovenMusic != null && ovenMusic.isPlaying()) {
			ovenMusic.pause();
		}
	}

	/**
	 * Runs the base OK handling, then pops the current scene.
	 */
	@Override
	public void btnOkClick_new(Object d) {
		super.btnOkClick_new(d);
		BaseActivity.popScene();
	}

}
