/*
 * Checks that a normal start reaches a ready home screen with its buttons, category icons, hue
 * table and music. It also checks that the home screen ignores touches while it is still loading.
 */
package com.welvevel.android_make_xmascookie;

import static org.junit.Assert.*;

import com.welvevel.android_make_xmascookie.layer.HomeLayer;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.scene.HomeScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void startShowsTheReadyHomeScreen() {
		Player.start();
		assertTrue(Player.scene() instanceof HomeScene);
		HomeLayer home = (HomeLayer) ((HomeScene) Player.scene()).getCurrentLayer();
		// The first Layer under the home layer holds the UI buttons.
		Node ui = Player.find(home, n -> n instanceof Layer).get(0);
		assertTrue(ui.isVisible());
		assertNotNull(Player.sprite("ui02_background_play.jpg"));
		List<Node> buttons = Player.find(ui, n -> n instanceof Button && n.isVisible());
		// Exactly five buttons are visible, and each named one must be among them.
		assertEquals(5, buttons.size());
		for (String b : new String[] { "ui02_btn_res.png", "btn_shop@2x.png", "btn_myfav@2x.png", "btn_moregames@2x.png", "btn_start@2x.png" })
			assertTrue(b, buttons.contains(Player.button(b)));
		assertNull(Player.sprite("loding_bg.png"));
		assertTrue(home.isEnabled());
		String[] categories = Player.base().getResources().getStringArray(R.array.categoriesNames);
		// Each category names a string array resource; its length must equal the number of icons
		// loaded for that category.
		for (String c : categories)
			assertEquals(c, Player.base().getResources().getStringArray(
					Player.base().getResources().getIdentifier(c, "array", Player.base().getPackageName())).length,
					BaseApplication.type_icons.get(c).size());
		assertEquals(categories.length, BaseApplication.type_icons.size());
		// Eight hue entries, where entry 2 is a turn of 30 with the other values 1, 1 and 0.
		assertEquals(8, Application.hsvs.size());
		assertArrayEquals(new float[] { 30, 1, 1, 0 }, Application.hsvs.get(2), 0);
		assertTrue(HomeActivity.bgMusic.isPlaying());
	}

	@Test
	public void homeTakesNoTouchUntilLoaded() {
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3600000, 0));
		Player p = new Player();
		// Builds the activity directly and idles only 1000 ms, unlike Player.start's 6000, so
		// loading is still in progress.
		p.activity = org.robolectric.Robolectric.buildActivity(HomeActivity.class).setup().get();
		p.idle(1000);
		HomeLayer home = (HomeLayer) ((HomeScene) Player.scene()).getCurrentLayer();
		assertFalse(home.isEnabled());
		assertNotNull(Player.sprite("loding_bg.png"));
		// A tap during loading must leave the home scene in place.
		p.tap(240, 170);
		assertTrue(Player.scene() instanceof HomeScene);
	}
}
