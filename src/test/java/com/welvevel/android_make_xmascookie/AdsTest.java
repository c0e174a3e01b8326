/*
 * Drives the cookie game end to end through the Player helper to check ad behaviour. The tests
 * cover the banner's visibility on each scene and the loading layer that shows a full-screen ad
 * between home and game. They also check what buying the first listed product removes. reset
 * clears the purchase sets and the ad singletons by reflection before each test, so no purchase or
 * loaded ad leaks between tests.
 */
package com.welvevel.android_make_xmascookie;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.BillingService;
import com.common.android.ads.CrosspromoAds;
import com.common.android.ads.InterstitialAds;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.welvevel.android_make_xmascookie.ads.AdsManager;
import com.welvevel.android_make_xmascookie.ads.KLoadingLayer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.scene.GameScene;
import com.zenlerix.framework.scene.HomeScene;
import com.zenlerix.framework.scene.ShopScene;
import com.zenlerix.framework.widget.MKGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.welvevel.android_make_xmascookie.ads") // its timer reads the wall clock
public class AdsTest {
	@Before
	public void reset() throws Exception {
		((Set<?>) field(InAppBilling.class, "owned").get(null)).clear();
		((Set<?>) field(BillingService.class, "bought").get(null)).clear();
		field(AdsManager.class, "instance").set(null, null);
		field(InterstitialAds.class, "instance").set(null, null);
		field(CrosspromoAds.class, "instance").set(null, null);
	}

	/**
	 * Finds a field declared on c itself, not on its superclasses, and opens it for reflection.
	 */
	static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/**
	 * Reports the visibility of the first MoPubView child of the player's root view group, and
	 * fails when there is none.
	 */
	static int banner(Player p) {
		ViewGroup g = (ViewGroup) p.view();
		for (int i = 0; i < g.getChildCount(); i++)
			if (g.getChildAt(i) instanceof MoPubView)
				return g.getChildAt(i).getVisibility();
		throw new AssertionError("no banner");
	}

	static List<Node> layers() {
		// Collects the loading layers present in the current scene.
		return Player.find(Player.scene(), n -> n instanceof KLoadingLayer);
	}

	static void start(Player p) {
		p.tap(Player.button("btn_start@2x.png"));
	}

	@Test
	public void bannerShowsOnGameScreensNotOnHomeOrShop() {
		Player p = Player.start();
		p.toDecoration(0);
		assertEquals(View.VISIBLE, banner(p));
		p.tap(Player.button("type_accessorize@2x.png"));
		// Item 6 of the first grid on the decoration screen leads to the shop.
		p.tap(((MKGridView) Player.find(Player.scene(), n -> n instanceof MKGridView).get(0)).getItemView(6));
		assertTrue(Player.scene() instanceof ShopScene);
		assertEquals(View.GONE, banner(p));
		p.tap(Player.button("btn_backhome@2x.png"));
		assertTrue(Player.scene() instanceof GameScene);
		assertEquals(View.VISIBLE, banner(p));
		p.back();
		p.closeDialog();
		// Back and closing the dialog go home by way of an interstitial; idling past SHOW_MILLIS
		// lets it close.
		p.idle(MoPubInterstitial.SHOW_MILLIS + 100);
		assertTrue(Player.scene() instanceof HomeScene);
		assertEquals(View.GONE, banner(p));
	}

	@Test
	public void loadingLayerShowsAnAdThenLeadsOn() {
		Player p = Player.start();
		start(p);
		assertTrue(Player.scene() instanceof HomeScene);
		assertEquals(1, layers().size());
		Set<Integer> dots = new HashSet<>();
		// Samples the layer ten times, 50 ms apart, counting visible point.png sprites. Seeing 1,
		// 2 and 3 shows the dots animate.
		for (int i = 0; i < 10; i++, p.idle(50))
			dots.add(Player.find(layers().get(0), n -> n instanceof Sprite && n.isVisible()
					&& ((Sprite) n).getTexture().getPath().endsWith("point.png")).size());
		assertEquals(Set.of(1, 2, 3), dots);
		assertTrue(AdsManager.getInstance().isFullScreenShowing());
		p.idle(MoPubInterstitial.SHOW_MILLIS);
		assertFalse(AdsManager.getInstance().isFullScreenShowing());
		// When the ad closes, the layer removes itself and the game scene follows.
		assertTrue(layers().isEmpty());
		assertTrue(Player.scene() instanceof GameScene);
	}

	@Test
	public void loadingLayerLeavesAtOnceWhenTheAdFails() {
		// One failure is queued before the app starts and a second before the start tap, so the
		// layer's own load fails and the layer leaves within 100 ms.
		MoPubInterstitial.failNextWith(MoPubErrorCode.NO_FILL);
		Player p = Player.start();
		MoPubInterstitial.failNextWith(MoPubErrorCode.NETWORK_TIMEOUT);
		start(p);
		p.idle(100);
		assertTrue(layers().isEmpty());
		assertTrue(Player.scene() instanceof GameScene);
		assertFalse(AdsManager.getInstance().isFullScreenShowing());
	}

	@Test
	public void loadingLayerIsOneSwallowsBackPausesTheBannerAndTimesOutAfterFiveSeconds() {
		Player p = Player.start();
		start(p);
		p.idle(MoPubInterstitial.SHOW_MILLIS);
		assertEquals(View.VISIBLE, banner(p));
		// Back in the app while the closed ad still counts as showing: no ad answers the new layer.
		p.controller.pause().resume();
		// Repeating the pause and resume still leaves a single layer, and the banner is hidden
		// while it is up.
		p.controller.pause().resume();
		assertEquals(1, layers().size());
		assertEquals(View.GONE, banner(p));
		p.back();
		// Back is swallowed while the layer is up, so no dialog opens.
		assertNull(Player.dialog());
		p.idle(4500);
		// The layer is still there at 4.5 s and gone by 5.5 s, and the banner returns.
		assertEquals(1, layers().size());
		p.idle(1000);
		assertTrue(layers().isEmpty());
		assertEquals(View.VISIBLE, banner(p));
		p.back();
		assertNotNull(Player.dialog());
	}

	@Test
	public void withAdsBoughtNoLayerAndNoBanner() {
		// Buying the first showPacakgeNames product skips both the loading layer and the banner.
		BillingService.markBought(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.showPacakgeNames)[0]);
		Player p = Player.start();
		start(p);
		assertTrue(Player.scene() instanceof GameScene);
		assertTrue(layers().isEmpty());
		assertEquals(View.GONE, banner(p));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void registeredNodesMoveClearOfTheBannerByDensity() {
		Player p = Player.start();
		p.toGame();
		// At xhdpi the banner height is 50. The next button sits 50 above its 28.5 base, while the
		// background stays at 400.
		assertEquals(50, BaseApplication.AD_HEIGHT);
		assertEquals(28.5f + 50, Player.button("btn_next@2x.png").getPositionY(), 0.01);
		assertEquals(400, Player.sprite("ui02_default_bg.jpg").getPositionY(), 0.01);
	}
}
