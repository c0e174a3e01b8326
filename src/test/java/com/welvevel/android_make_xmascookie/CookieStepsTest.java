/*
 * Walks the cookie game step by step through the Player helper. Each test starts at home or in the
 * game and plays with taps, drags and idles of simulated time. It checks when the next button
 * appears and which step follows. f reads private state by searching fields up the class chain,
 * and unbuy clears every Set field of the two billing classes after each test.
 */
package com.welvevel.android_make_xmascookie;

import static org.junit.Assert.*;

import android.media.MediaPlayer;
import android.view.MotionEvent;

import com.android.vending.billing.BillingService;
import com.welvevel.android_make_xmascookie.ads.KLoadingLayer;
import com.welvevel.android_make_xmascookie.layer.HomeLayer;
import com.welvevel.android_make_xmascookie.step.*;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYRect;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.io.AppSettings;
import com.zenlerix.framework.scene.GameScene;
import com.zenlerix.framework.scene.HomeScene;
import com.zenlerix.framework.scene.ShopScene;
import com.zenlerix.framework.sprtite.extend.MKRectLimitSprite;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.widget.MKListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CookieStepsTest {
	/**
	 * Stamp points as fractions of the dough's width and height: the first three along y 0.2, the
	 * last three along y 0.75.
	 */
	static final float[][] AT = { { .2f, .2f }, { .5f, .2f }, { .8f, .2f }, { .2f, .75f }, { .5f, .75f }, { .8f, .75f } };

	/**
	 * Walks up from o's class until a field named n is declared. A missing name ends in a
	 * NullPointerException once the chain passes Object.
	 */
	static Object f(Object o, String n) throws Exception {
		for (Class<?> c = o.getClass();; c = c.getSuperclass())
			try {
				Field x = c.getDeclaredField(n);
				x.setAccessible(true);
				return x.get(o);
			} catch (NoSuchFieldException e) {
			}
	}

	static boolean playing(Object o, String n) throws Exception {
		return ((MediaPlayer) f(f(o, n), "mp")).isPlaying();
	}

	static boolean nextShown() {
		return Player.button("btn_next@2x.png").isVisible();
	}

	static boolean loading() {
		return !Player.find(Player.scene(), n -> n instanceof KLoadingLayer).isEmpty();
	}

	static Player game() {
		// Clearing the static types list lets the later check see only this run's cookies.
		Application.types = null;
		Player p = Player.start();
		p.toGame();
		return p;
	}

	static void toStep03(Player p) {
		p.playStep01();
		p.next();
		// Step 02 needs 42 rolling moves, as step02EndsOnFortySecondMove shows.
		p.roll(42);
		p.next();
	}

	static void stamp(Player p, int cutter, float qx, float qy) {
		// Picks the given cutter from the step's first list, then taps the dough (tag 1) at
		// fractions qx and qy of its world box.
		p.tap(((MKListView) Player.find(Player.step(), n -> n instanceof MKListView).get(0)).getItemView(cutter));
		WYRect d = Player.tagged(Player.step(), MKSprite.class, 1).getBoundingBoxRelativeToWorld();
		p.tap(d.minX() + d.size.width * qx, d.minY() + d.size.height * qy);
	}

	static void stamp(Player p, int i) {
		// Stamps 0 to 2 use cutter 0 and 3 to 5 use cutter 2, which is why types reads
		// 0,0,0,2,2,2.
		stamp(p, i < 3 ? 0 : 2, AT[i][0], AT[i][1]);
	}

	static void toStep04(Player p) {
		toStep03(p);
		for (int i = 0; i < 6; i++)
			stamp(p, i);
		p.next();
		p.idle(500);
	}

	@After
	public void unbuy() throws Exception {
		// Clears every Set-typed field declared on both billing classes, so bought products don't
		// carry over.
		for (Class<?> c : new Class<?>[] { BillingService.class, InAppBilling.class })
			for (Field x : c.getDeclaredFields())
				if (Set.class.isAssignableFrom(x.getType())) {
					x.setAccessible(true);
					((Set<?>) x.get(null)).clear();
				}
	}

	@Test
	public void startShowsLoadingLayerThenStep01() throws Exception {
		Player p = Player.start();
		Node home = Player.find(Player.scene(), n -> n instanceof HomeLayer).get(0);
		p.tap(Player.button("btn_start@2x.png"));
		// The start tap plays the start sound and raises the loading layer.
		assertTrue(playing(home, "start"));
		assertTrue(loading());
		p.tap(Player.button("btn_shop@2x.png"));
		// A shop tap meanwhile changes no scene.
		assertFalse("the loading layer takes taps", Player.scene() instanceof GameScene || Player.scene() instanceof ShopScene);
		p.idle(6000);
		assertFalse(loading());
		assertTrue(Player.step() instanceof Step01);
	}

	@Test
	public void startWhenBoughtOpensAtOnce() {
		BillingService.markBought(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.showPacakgeNames)[0]);
		Player p = Player.start();
		p.tap(Player.button("btn_start@2x.png"));
		assertTrue(Player.step() instanceof Step01);
		assertFalse(loading());
	}

	@Test
	public void step01EndsOnFortiethStir() throws Exception {
		Player p = game();
		for (int k = 0; k < 11; k++) {
			assertNull(Player.tagged(Player.step(), MKRectLimitSprite.class, 20));
			List<Node> l = Player.find(Player.step(), n -> n instanceof MKRectLimitSprite && n.isVisible() && n.isEnabled());
			// Eleven drops onto plate 0: the enabled visible items count 6 down to 1, then 5 down
			// to 1.
			assertEquals(k < 6 ? 6 - k : 11 - k, l.size());
			p.drop(l.get(l.size() - 1), Player.sprite("plates0.png").getBoundingBoxRelativeToWorld());
		}
		// 39 stirs leave next hidden, and the 40th shows it.
		p.stir(39);
		assertFalse(nextShown());
		p.stir(1);
		assertTrue(nextShown());
		p.next();
		assertTrue(playing(Player.op(), "next"));
		assertTrue(Player.step() instanceof Step02);
		assertFalse(nextShown());
	}

	@Test
	public void step02EndsOnFortySecondMove() {
		Player p = game();
		p.playStep01();
		p.next();
		p.roll(41);
		assertFalse(nextShown());
		p.roll(1);
		assertTrue(nextShown());
		p.next();
		assertTrue(Player.step() instanceof Step03);
	}

	@Test
	public void step03EndsOnSixthStampWithCutterTypes() throws Exception {
		Player p = game();
		toStep03(p);
		for (int i = 0; i < 5; i++)
			stamp(p, i);
		assertFalse(nextShown());
		stamp(p, 5);
		assertTrue(nextShown());
		p.next();
		assertTrue(Player.step() instanceof Step04);
		assertEquals(List.of(0, 0, 0, 2, 2, 2), f(Player.step(), "types"));
	}

	@Test
	public void step04BakesAndSixCookiesEndIt() throws Exception {
		Player p = game();
		toStep04(p);
		assertTrue(Player.dialogText().contains(p.activity.getString(R.string.oven_swipe)));
		p.closeDialog();
		Label t = (Label) f(Player.step(), "time");
		// A 200-unit upward drag starts baking. The timer text is fixed-width HH:MM:SS, so
		// comparing strings compares times.
		p.drag(240, 200, 240, 400, 5);
		p.idle(300);
		assertTrue(t.getText().compareTo("00:29:00") < 0 && t.getText().compareTo("00:15:00") > 0);
		assertNotNull(Player.sprite("oven_1.jpg"));
		// Ticks in 16 ms steps, checking the timer never rises, until it reaches 00:15:00 and
		// oven_2 appears.
		for (String last = t.getText(); t.getText().compareTo("00:15:00") > 0; last = t.getText()) {
			p.idle(16);
			assertTrue("counts down: " + last + ", " + t.getText(), t.getText().compareTo(last) <= 0);
		}
		assertNotNull(Player.sprite("oven_2.jpg"));
		p.idle(3000);
		assertEquals("00:00:00", t.getText());
		assertTrue(Player.dialogText().contains(p.activity.getString(R.string.oven_remove_cookie)));
		p.closeDialog();
		p.drag(240, 400, 240, 200, 5);
		p.idle(500);
		p.closeDialog();
		p.tap(Player.sprite("ui02_timer.png"));
		// Six taps on enabled MKSprites tagged 3 or more; the next button shows only 2 s after the
		// last one.
		for (int i = 0; i < 6; i++) {
			assertFalse(nextShown());
			p.tap(Player.find(Player.step(), n -> n instanceof MKSprite && n.getTag() >= 3 && n.isEnabled()).get(0));
		}
		assertFalse(nextShown());
		p.idle(2000);
		assertTrue(nextShown());
		assertEquals(List.of(0, 0, 0, 2, 2, 2), Application.types);
		p.next();
		assertTrue(Player.step() instanceof Step05);
	}

	@Test
	public void step05CookieOpensDecorationOfItsType() throws Exception {
		Player p = game();
		toStep04(p);
		p.playStep04();
		p.next();
		// Tapping the button tagged 4 opens decoration with type 2, the value types holds at index
		// 4.
		p.tap(Player.find(Player.step(), n -> n instanceof Button && n.getTag() == 4).get(0));
		assertEquals(2, f(((GameScene) Player.scene()).getCurrentLayer(), "type"));
	}

	@Test
	public void musicButtonTogglesSoundAndRestartsMusic() {
		// Saving sound as off before start makes the game begin muted.
		RuntimeEnvironment.getApplication().getSharedPreferences("myCustomSharedPrefs", 0).edit().putBoolean("soundEnabled", false).commit();
		Player p = game();
		assertFalse(HomeActivity.bgMusic.isPlaying());
		MKSprite m = Player.op().getMusicSprite();
		p.tap(m);
		assertTrue(AppSettings.getInstance().getSoundEnabled());
		assertTrue(HomeActivity.bgMusic.isPlaying());
		assertTrue(m.getTexture().getPath().endsWith("_on_0.png"));
		p.tap(m);
		assertFalse(AppSettings.getInstance().getSoundEnabled());
		assertFalse(HomeActivity.bgMusic.isPlaying());
		assertTrue(m.getTexture().getPath().endsWith("_off_0.png"));
	}

	@Test
	public void backOrStep04RestartGoesHome() {
		Player p = game();
		p.back();
		assertTrue(Player.dialogText().contains(p.activity.getString(R.string.restart_info)));
		// The first dialog button confirms the restart, which passes through the loading layer
		// before reaching home.
		p.tap(Player.dialog().getButtons().get(0));
		assertTrue(loading());
		assertTrue(Player.scene() instanceof GameScene);
		p.idle(6000);
		assertTrue(Player.scene() instanceof HomeScene);
		p.toGame();
		toStep04(p);
		p.closeDialog();
		p.tap(Player.button("btn_new@2x.png"));
		assertTrue(Player.dialogText().contains(p.activity.getString(R.string.restart_info)));
		// Restarting from step 04 goes straight home with no loading layer in between.
		p.tap(Player.dialog().getButtons().get(0));
		assertTrue(Player.scene() instanceof HomeScene);
	}

	@Test
	public void refusedMovesDoNotCount() throws Exception {
		Player p = game();
		Node item = Player.tagged(Player.step(), MKRectLimitSprite.class, 0);
		p.touch(MotionEvent.ACTION_DOWN, 60, 565);
		p.touch(MotionEvent.ACTION_MOVE, 60, 740);
		// The item follows the finger during the drag, but the drop there is refused: it returns
		// to (60, 565), stays enabled, and addCount stays 0.
		assertEquals(740, item.getPositionY(), 1);
		p.touch(MotionEvent.ACTION_UP, 60, 740);
		assertTrue(item.getPositionX() == 60 && item.getPositionY() == 565 && item.isEnabled());
		assertEquals(0, f(Player.step(), "addCount"));
		toStep03(p);
		stamp(p, 0);
		// Two more cutter-0 stamps, one near the first and one at the dough's left edge, do not
		// count, so count stays 1.
		stamp(p, 0, .3f, .3f);
		stamp(p, 0, .02f, .5f);
		assertEquals(1, f(Player.step(), "count"));
		for (int i = 1; i < 6; i++)
			stamp(p, i);
		p.next();
		p.idle(500);
		p.closeDialog();
		Label t = (Label) f(Player.step(), "time");
		p.drag(240, 200, 240, 240, 5);
		p.idle(300);
		// A 40-unit drag is too short: the timer stays at 00:30:00 and oven_1 never shows.
		assertEquals("00:30:00", t.getText());
		assertNull(Player.sprite("oven_1.jpg"));
		p.drag(240, 200, 240, 400, 5);
		p.drag(240, 400, 240, 200, 5);
		// A full swipe up and back down counts once and hides the layer.
		assertEquals(1, f(Player.step(), "swipeCount"));
		assertFalse(((Node) f(Player.step(), "layer")).isVisible());
	}
}
