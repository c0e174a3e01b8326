/*
 * Tests the home screen's shop purchase, restore, favourites, more-games page and exit. Before
 * each test, setUp empties the static purchase sets in BillingService and InAppBilling, so that
 * purchases marked in one test do not carry into the next. It then starts the app. The helpers
 * open a screen, tap an item or read a dialog through Player's lookups, which are statically
 * imported.
 */
package com.welvevel.android_make_xmascookie;

import static com.welvevel.android_make_xmascookie.Player.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.vending.billing.BillingService;
import com.common.android.PurchaseBean;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.io.AppSettings;
import com.zenlerix.framework.layers.PopLayer;
import com.zenlerix.framework.scene.*;
import com.zenlerix.framework.widget.MKGridView;
import com.zenlerix.framework.widget.MKListView;
import com.zenlerix.framework.widget.MKDialogFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	Player p;

	@Before
	public void setUp() throws Exception {
		// Both sets are static fields, hence get(null); they are reached by reflection and emptied
		// in place.
		for (Field f : new Field[] { BillingService.class.getDeclaredField("bought"), InAppBilling.class.getDeclaredField("owned") }) {
			f.setAccessible(true);
			((Set<?>) f.get(null)).clear();
		}
		p = Player.start();
	}

	MKListView shopList() {
		// Opens the shop from home and returns its first list.
		p.tap(button("btn_shop@2x.png"));
		assertTrue(scene() instanceof ShopScene);
		return (MKListView) find(scene(), n -> n instanceof MKListView).get(0);
	}

	void buy(MKListView list) {
		p.tap(list.getItemView(0));
		// Tapping an item shows a dialog with that item's description; closeDialog then taps its
		// first button to go ahead with the purchase.
		assertTrue(dialogText().contains(p.activity.getResources().getStringArray(R.array.DescribeInfo)[0]));
		p.closeDialog();
	}

	static String path(Button b) {
		return b.getNormalSprite().getTexture().getPath();
	}

	@Test
	public void shopBuysTheUnlockAndGoesHome() {
		MKListView list = shopList();
		assertEquals(1, list.getItemCount());
		assertTrue(path(list.getItemView(0)).endsWith("ui04_iap.jpg"));
		buy(list);
		// Nothing is marked bought yet, so the purchase fails.
		assertTrue(dialogText().contains("Purchase failed"));
		p.closeDialog();
		// Marks the first package name as bought, so the next purchase succeeds without a dialog
		// and the item shows its _h image.
		BillingService.markBought(p.activity.getResources().getStringArray(R.array.showPacakgeNames)[0]);
		buy(list);
		assertNull(dialog());
		assertTrue(path(list.getItemView(0)).endsWith("ui04_iap_h.jpg"));
		// The unlock frees every accessory and turns off ads.
		for (boolean locked : InAppBilling.getCategory("accessries"))
			assertFalse(locked);
		assertFalse(InAppBilling.isShowADs());
		p.tap(button("btn_backhome@2x.png"));
		assertTrue(scene() instanceof HomeScene);
	}

	@Test
	public void unpaidPurchaseChangesNothing() {
		MKListView list = shopList();
		buy(list);
		// The second closeDialog dismisses the failure dialog.
		p.closeDialog();
		assertTrue(path(list.getItemView(0)).endsWith("ui04_iap.jpg"));
		// Accessory 6 stays locked.
		assertTrue(InAppBilling.getCategory("accessries")[6]);
		assertTrue(InAppBilling.isShowADs());
		assertFalse(InAppBilling.isPurchased(BaseActivity.showPackageNames[0]));
	}

	/**
	 * A one-element array, so the anonymous listener can count even though captured locals must be
	 * effectively final.
	 */
	int[] answers = new int[1];

	void countAnswers() {
		// Wraps the home layer's own listener: each answer is counted and then passed on, so the
		// home layer still shows its dialogs.
		InAppBilling.QueryListener home = (InAppBilling.QueryListener) ((HomeScene) scene()).getCurrentLayer();
		InAppBilling.getInstance().setQueryListener(new InAppBilling.QueryListener() {
			public void Query_Succeeded(List<PurchaseBean> l) { answers[0]++; home.Query_Succeeded(l); }
			public void Query_Failed(int s) { answers[0]++; home.Query_Failed(s); }
		});
	}

	void tapNow(Node n) {
		// Sends down and up without idling between them, so two calls both land before the looper
		// runs any queued work.
		WYPoint q = Director.getInstance().convertToUI(n.getBoundingBoxRelativeToWorld().midX(), n.getBoundingBoxRelativeToWorld().midY());
		for (int a : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			p.view().dispatchTouchEvent(MotionEvent.obtain(0, 0, a, q.x, q.y, 0));
	}

	@Test
	public void restoreAsksOnceAndReportsTheAnswer() {
		countAnswers();
		Button res = button("ui02_btn_res.png");
		tapNow(res);
		// A quick double tap on restore must yield only one answer.
		tapNow(res);
		p.idle(100);
		assertEquals(1, answers[0]);
		assertTrue(dialogText().contains("no transactions"));
		p.closeDialog();
		// With a purchase marked, the next restore reports success and turns off ads.
		BillingService.markBought(BaseActivity.showPackageNames[0]);
		p.tap(res);
		assertTrue(dialogText().contains("Restore Successful"));
		assertFalse(InAppBilling.isShowADs());
	}

	@Test
	public void restoreWithoutNetworkOnlyShowsTheDialog() {
		countAnswers();
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) p.activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		// A null active network means no connection; restore then shows only the no-internet
		// dialog and sends no query.
		cm.setActiveNetworkInfo(null);
		p.tap(button("ui02_btn_res.png"));
		p.idle(100);
		assertEquals(0, answers[0]);
		assertTrue(dialogText().contains("no internet"));
		p.closeDialog();
		// Restores a connected Wi-Fi network, after which restore queries again and gets one
		// answer.
		cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
		p.tap(button("ui02_btn_res.png"));
		assertEquals(1, answers[0]);
		assertTrue(dialogText().contains("no transactions"));
	}

	File[] saveFavourites() throws Exception {
		// Writes 1000.png and 1001.png, each 480x800 with a 140x200 _thumb.png beside it. The fill
		// colours differ by i * 255: 0xff00ff00 and 0xff00ffff. It then opens the favourites
		// screen.
		File dir = new File(p.activity.getFilesDir(), "favorites"), out[] = new File[2];
		dir.mkdirs();
		for (int i = 0; i < 2; i++) {
			Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			b.eraseColor(0xff00ff00 + i * 255);
			out[i] = new File(dir, (1000 + i) + ".png");
			try (FileOutputStream o = new FileOutputStream(out[i])) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
			try (FileOutputStream o = new FileOutputStream(new File(dir, (1000 + i) + "_thumb.png"))) {
				Bitmap.createScaledBitmap(b, 140, 200, true).compress(Bitmap.CompressFormat.PNG, 100, o);
			}
		}
		p.tap(button("btn_myfav@2x.png"));
		assertTrue(scene() instanceof FavoriteScene);
		return out;
	}

	static MKGridView grid() {
		return (MKGridView) find(scene(), n -> n instanceof MKGridView).get(0);
	}

	static List<Node> closeIcons() {
		return find(grid(), n -> n instanceof Sprite && n.isVisible() && String.valueOf(((Sprite) n).getTexture().getPath()).endsWith("ui02_btn_close.png"));
	}

	@Test
	public void favouritesShowShareSaveAndEdit() throws Exception {
		File[] pics = saveFavourites();
		assertEquals(2, grid().getItemCount());
		PopLayer pop = (PopLayer) find(scene(), n -> n instanceof PopLayer).get(0);
		p.tap(grid().getItemView(0));
		assertTrue(pop.isVisible());
		p.tap(button("ui03_btn_share.png"));
		Intent mail = shadowOf(p.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// Grid item 0 shares pics[1] (1001.png), so the grid lists the files in reverse name
		// order.
		assertEquals(Uri.fromFile(pics[1]), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		p.tap(grid().getItemView(1));
		p.tap(button("ui03_btn_album.png"));
		// Saving to the album closes the pop-up and shows save_ok.
		assertFalse(pop.isVisible());
		assertTrue(dialogText().contains(p.activity.getString(R.string.save_ok)));
		p.closeDialog();
		p.tap(grid().getItemView(0));
		// Back closes the pop-up but stays on the favourites screen.
		p.back();
		assertFalse(pop.isVisible());
		assertTrue(scene() instanceof FavoriteScene);
		assertTrue(closeIcons().isEmpty());
		// Edit shows a close icon on each item and done hides them.
		p.tap(sprite("btn_edit@2x.png"));
		assertEquals(2, closeIcons().size());
		p.tap(sprite("btn_done@2x.png"));
		assertTrue(closeIcons().isEmpty());
		p.tap(button("btn_backhome@2x.png"));
		assertTrue(scene() instanceof HomeScene);
	}

	@Test
	public void deletedFavouriteIsGoneFromGridAndStore() throws Exception {
		File[] pics = saveFavourites();
		p.tap(sprite("btn_edit@2x.png"));
		p.tap(closeIcons().get(0));
		assertTrue(dialogText().contains(p.activity.getString(R.string.delete_fav_content)));
		// Button 1 cancels the delete, so both items remain; button 0 then confirms it.
		p.tap(dialog().getButtons().get(1));
		assertEquals(2, grid().getItemCount());
		p.tap(closeIcons().get(0));
		p.tap(dialog().getButtons().get(0));
		assertEquals(1, grid().getItemCount());
		// The first item is 1001, so the delete removes that picture and its thumbnail and keeps
		// 1000.png.
		assertFalse(pics[1].exists());
		assertFalse(new File(pics[1].getParent(), "1001_thumb.png").exists());
		assertTrue(pics[0].exists());
	}

	@Test
	public void moreGamesBrowsesAndGoesBack() {
		p.tap(button("btn_moregames@2x.png"));
		Intent i = shadowOf(p.activity).getNextStartedActivity();
		assertEquals(MyMoreGamesActivity.class.getName(), i.getComponent().getClassName());
		// The recorded intent is used to build the more-games activity, as the system would.
		MyMoreGamesActivity a = Robolectric.buildActivity(MyMoreGamesActivity.class, i).setup().get();
		WebView w = a.findViewById(R.id.more_game_view);
		View bar = a.findViewById(R.id.title_progress);
		assertTrue(shadowOf(w).getLastLoadedUrl().startsWith("http://services.welvevel.com/more/"));
		WebViewClient c = shadowOf(w).getWebViewClient();
		// Market links are taken from the WebView and handed to a new activity with that address
		// as data.
		assertTrue(c.shouldOverrideUrlLoading(w, "market://details?id=x"));
		assertEquals(Uri.parse("market://details?id=x"), shadowOf(a).getNextStartedActivity().getData());
		assertTrue(c.shouldOverrideUrlLoading(w, "http://x.com/g"));
		assertEquals("http://x.com/g", shadowOf(w).getLastLoadedUrl());
		// Page start shows a progress dialog and the title bar; page finish hides both.
		c.onPageStarted(w, "http://x.com/g", null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, bar.getVisibility());
		c.onPageFinished(w, "http://x.com/g");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, bar.getVisibility());
		shadowOf(w).setCanGoBack(true);
		// 4 is the back key code. Back goes back in the web history while the view can go back,
		// and only otherwise finishes the activity.
		a.onKeyDown(4, null);
		assertEquals(1, shadowOf(w).getGoBackInvocations());
		assertFalse(a.isFinishing());
		shadowOf(w).setCanGoBack(false);
		a.onKeyDown(4, null);
		assertTrue(a.isFinishing());
	}

	@Test
	public void moreGamesAddressCarriesTheGameAndDevice() {
		// The model's space must appear as an underscore in the address query.
		ShadowBuild.setModel("Pixel 7");
		ShadowBuild.setVersionRelease("15");
		MyMoreGamesActivity a = Robolectric.buildActivity(MyMoreGamesActivity.class).setup().get();
		String url = shadowOf((WebView) a.findViewById(R.id.more_game_view)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://services.welvevel.com/more/android_make_xmascookie/en/"));
		assertTrue(url, url.endsWith("/?model=Pixel_7&sysVer=15&bundleVer=1.0&bundleID=com.welvevel.android_make_xmascookie&platform=" + BaseApplication.PLATFORM));
	}

	@Test
	public void exitAsksThenSavesFreesAndEnds() {
		Texture2D t = button("btn_start@2x.png").getNormalSprite().getTexture();
		// Back opens the exit dialog, and a second back closes it without opening another.
		p.back();
		assertTrue(dialogText().contains(p.activity.getString(com.zenlerix.framework.R.string.exit_message)));
		assertEquals("OK wears the factory's OK image", MKDialogFactory.getInstance().btnokPath, path(dialog().getButtons().get(0)));
		p.back();
		assertNull("back closes the dialog and opens no other", dialog());
		p.back();
		// Button 1 cancels: textures stay loaded and the process lives.
		p.tap(dialog().getButtons().get(1));
		assertNull(dialog());
		assertFalse(t.isReleased());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		p.back();
		// Button 0 confirms: textures are released, the sound setting is stored and the process is
		// killed.
		p.tap(dialog().getButtons().get(0));
		assertTrue(t.isReleased());
		// The default is the opposite of the current setting, so this passes only if the key was
		// really written.
		assertEquals(AppSettings.getInstance().getSoundEnabled(), p.activity.getSharedPreferences("myCustomSharedPrefs", 0).getBoolean("soundEnabled", !AppSettings.getInstance().getSoundEnabled()));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
