/*
 * Robolectric tests of the ads wrappers. Each test clears the wrappers' singletons, builds a fresh
 * activity and attaches recording listeners made by ear. It advances the main looper with idle,
 * then checks view placement and the exact order of listener calls in heard. The SDK classes'
 * failNextWith hooks force error paths, and waiting past SHOW_MILLIS lets a shown full-screen ad
 * close.
 */
package com.common.android.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.common.android.ads.listener.*;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.sponsorpay.publisher.OfferActivity;
import com.sponsorpay.publisher.SponsorPayPublisher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdsLibraryTest {
	Activity a;
	/**
	 * Every ear proxy in a test appends to this one list, so its order interleaves calls from all
	 * listeners.
	 */
	List<String> heard = new ArrayList<>();

	@Before
	public void setUp() {
		// The wrappers live in static fields that persist between tests; nulling them keeps one
		// test's wrapper, listener or load state out of the next.
		BannerAds.instance = null;
		RectAds.bannerInstance = null;
		InterstitialAds.instance = null;
		CrosspromoAds.instance = null;
		RewardedAds._instance = null;
		NativeAds.instance = null;
		a = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** A listener that writes down each call: "name" or "name[args]". */
	<T> T ear(Class<T> c) {
		// A dynamic proxy implements the whole listener interface, records every call and returns
		// null. This only suits methods that return void or an object.
		return c.cast(Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[] { c }, (p, m, args) -> {
			// A method with no arguments records its bare name, such as onBannerLoaded; otherwise
			// the arguments are appended, as in onRewarded[coins, 10, false].
			heard.add(m.getName() + (args == null ? "" : List.of(args)));
			return null;
		}));
	}

	void idle(long ms) {
		// Runs the main-looper tasks that fall due within ms of simulated time, so delayed posts
		// fire without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void bannerLoadsShowsItselfHidesMovesAndGoes() {
		BannerAds b = BannerAds.getInstance(a);
		b.setAdsListener(ear(BannerAdsListener.class));
		b.preload();
		idle(10);
		assertSame(a.findViewById(android.R.id.content), b.banner.getParent());
		b.setVisible(false);
		assertEquals(View.INVISIBLE, b.banner.getVisibility());
		b.setLayout(BannerAds.LAYOUT_TYPE.kLayoutTopRight);
		assertEquals(Gravity.TOP | Gravity.RIGHT, ((FrameLayout.LayoutParams) b.banner.getLayoutParams()).gravity);
		b.setLayout(10, 20);
		View content = a.findViewById(android.R.id.content);
		// Measuring and laying out the content at 480x800 gives the banner real left and top
		// values to compare with setLayout(10, 20).
		content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		content.layout(0, 0, 480, 800);
		assertEquals(List.of(10, 20), List.of(b.banner.getLeft(), b.banner.getTop()));
		b.remove();
		assertNull(b.banner.getParent());
		// Expanded is heard before Loaded, and remove reports Collapsed.
		assertEquals(List.of("onBannerExpanded", "onBannerLoaded", "onBannerCollapsed"), heard);
	}

	@Test
	public void rectLoadsCentredAt300x250dpAndGoes() {
		RectAds r = RectAds.getInstance(a);
		r.setAdsListener(ear(RectAdsListener.class));
		r.preload();
		idle(10);
		float d = a.getResources().getDisplayMetrics().density;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) r.adsView.getLayoutParams();
		assertSame(a.findViewById(android.R.id.content), r.adsView.getParent());
		// The rectangle is 300x250 dp converted by the display density and truncated to int
		// pixels, and it is centred.
		assertEquals(List.of((int) (300 * d), (int) (250 * d), Gravity.CENTER), List.of(lp.width, lp.height, lp.gravity));
		r.setVisible(false);
		assertEquals(View.INVISIBLE, r.adsView.getVisibility());
		r.remove();
		assertNull(r.adsView.getParent());
		assertEquals(List.of("onRectExpanded", "onRectLoaded", "onRectCollapsed"), heard);
	}

	/** Not loaded: show() loads and says false; loaded: it shows; once closed the next one loads. */
	void playFullScreen(FullScreenAds ads) {
		// Nothing is loaded yet, so show answers false and starts a load.
		assertFalse(ads.show());
		idle(10);
		assertTrue(ads.isPreloaded());
		assertTrue(ads.show());
		idle(10);
		// A show while the ad is already up still answers true, and the listener hears no second
		// Expanded.
		assertTrue(ads.show());
		// Once the ad closes after SHOW_MILLIS, the next one loads and is ready again.
		idle(MoPubInterstitial.SHOW_MILLIS + 300);
		assertTrue(ads.isPreloaded());
	}

	@Test
	public void interstitialLoadsShowsClosesAndReloads() {
		InterstitialAds i = InterstitialAds.getInstance(a);
		i.setAdsListener(ear(InterstitialAdsListener.class));
		playFullScreen(i);
		// The second Loaded comes from the reload that follows the close.
		assertEquals(List.of("onInterstitialLoaded", "onInterstitiaExpanded", "onInterstitiaCollapsed", "onInterstitialLoaded"), heard);
	}

	@Test
	public void crosspromoLoadsShowsClosesAndReloads() {
		CrosspromoAds c = CrosspromoAds.getInstance(a);
		c.setAdsListener(ear(CrosspromoAdsListener.class));
		playFullScreen(c);
		assertEquals(List.of("onCrosspromoLoaded", "onCrosspromoExpanded", "onCrosspromoCollapsed", "onCrosspromoLoaded"), heard);
	}

	@Test
	public void rewardedRetriesAfterAFailureThenOpensTheOfferThatRewards() {
		RewardedAds r = RewardedAds.getInstance(a);
		r.setAdsListener(ear(RewardedAdsListener.class));
		// The first load fails and is heard as UNSPECIFIED. The second show retries and loads, and
		// the third show opens the offer.
		SponsorPayPublisher.failNextWith("no offers");
		assertFalse(r.show());
		idle(10);
		assertFalse(r.show());
		idle(10);
		assertTrue(r.show());
		assertEquals(List.of("onRewardedFailed[UNSPECIFIED]", "onRewardedLoaded", "onRewardedExpanded"), heard);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(RewardedIntentActivity.class.getName(), started.getComponent().getClassName());
		// The host activity forwards the ads intent and finishes at once.
		RewardedIntentActivity host = Robolectric.buildActivity(RewardedIntentActivity.class, started).setup().get();
		Intent offer = shadowOf(host).getNextStartedActivity();
		assertTrue(r.getAdsIntent().filterEquals(offer));
		assertTrue(host.isFinishing());
		// The offer activity finishes itself when run, and that is when the reward is heard.
		assertTrue(Robolectric.buildActivity(OfferActivity.class, offer).setup().get().isFinishing());
		// The reward is the fourth call, after Expanded.
		assertEquals("the offer, once run, rewards", "onRewarded[coins, 10, false]", heard.get(3));
	}

	@Test
	public void nativeLoadsThroughThePlacer() {
		NativeAds n = NativeAds.getInstace(a);
		n.setAdsListener(ear(NativeAdsListener.class));
		n.inflate(1, 2, 3, 4, 5, 6);
		n.addExtra("sponsored", 7);
		n.show();
		idle(10);
		assertEquals(List.of("onNativeLoaded"), heard);
		// Extras added with addExtra travel through the placer into its renderer's view binder.
		assertEquals("the extra views reach the renderer", Map.of("sponsored", 7), n.mStreamAdPlacer.renderer.viewBinder.extras);
	}

	@Test
	public void autoShowShowsAFullScreenAdOnceLoaded() {
		CrosspromoAds c = CrosspromoAds.getInstance(a);
		InterstitialAds i = InterstitialAds.getInstance(a);
		c.setAdsListener(ear(CrosspromoAdsListener.class));
		i.setAdsListener(ear(InterstitialAdsListener.class));
		c.setAutoShow(true);
		i.setAutoShow(true);
		c.preload();
		i.preload();
		idle(10);
		// With auto-show on, each ad shows itself without a show call; both Loaded calls come
		// before either Expanded.
		assertEquals(List.of("onCrosspromoLoaded", "onInterstitialLoaded", "onCrosspromoExpanded", "onInterstitiaExpanded"), heard);
	}

	@Test
	public void destroyedAdsAnswerNoMoreAndANewActivityGetsNewOnes() {
		BannerAds b = BannerAds.getInstance(a);
		RectAds r = RectAds.getInstance(a);
		InterstitialAds i = InterstitialAds.getInstance(a);
		CrosspromoAds c = CrosspromoAds.getInstance(a);
		RewardedAds w = RewardedAds.getInstance(a);
		b.setAdsListener(ear(BannerAdsListener.class));
		r.setAdsListener(ear(RectAdsListener.class));
		i.preload();
		c.preload();
		idle(10);
		// The banners are preloaded but destroyed before the looper runs, so their load results
		// never reach a listener.
		b.preload();
		r.preload();
		b.onDestroy();
		r.onDestroy();
		i.onDestroy();
		c.onDestroy();
		w.onDestroy();
		idle(10);
		assertEquals("banners gone before their ads came hear nothing", List.of(), heard);
		assertFalse(i.adsView.isReady());
		assertFalse(c.adsView.isReady());
		// Destroying the rewarded wrapper clears its singleton, so the no-argument getInstance
		// answers null.
		assertNull(RewardedAds.getInstance());
		Activity next = Robolectric.buildActivity(Activity.class).setup().get();
		// Once destroyed, a full-screen wrapper is not reused for a new activity.
		assertNotSame(i, InterstitialAds.getInstance(next));
		assertNotSame(c, CrosspromoAds.getInstance(next));
	}

	@Test
	public void everyMoPubErrorReachesTheListenerAsItsAdsErrorCode() {
		InterstitialAds i = InterstitialAds.getInstance(a);
		i.setAdsListener(ear(InterstitialAdsListener.class));
		List<String> want = new ArrayList<>();
		// Each MoPub error is forced in turn. AdsErrorCode.valueOf maps it by name, so both enums
		// must share constant names or valueOf throws.
		for (MoPubErrorCode c : MoPubErrorCode.values()) {
			MoPubInterstitial.failNextWith(c);
			i.preload();
			idle(10);
			want.add("onInterstitialFailed[" + AdsErrorCode.valueOf(c.name()) + "]");
		}
		assertEquals(want, heard);
		// After a failed load the wrapper does not count as preloaded.
		assertFalse(i.isPreloaded());
	}
}
