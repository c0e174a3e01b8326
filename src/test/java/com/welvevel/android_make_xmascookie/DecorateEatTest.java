/*
 * Plays the cookie game up to decoration with Player, then checks the decoration and eat screens.
 * It covers placing items from the category grid, dragging accessories, painting frosting, reset,
 * sliding the category strip, locked items, biting, and save, favourite, share and new cookie. The
 * static helpers find nodes in the current GameScene layer by the end of their texture path, so a
 * test reads as taps on named images. Helpers that tap also idle, so that animations and scheduled
 * work finish before the next check. Each test starts a fresh app and reaches decoration through
 * toDecoration(0).
 */
package com.welvevel.android_make_xmascookie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;

import com.welvevel.android_make_xmascookie.layer.DecorationLayer;
import com.welvevel.android_make_xmascookie.layer.EatLayer;
import com.welvevel.android_make_xmascookie.layer.OperateLayer;
import com.welvevel.android_make_xmascookie.step.Step05;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.audio.Sound;
import com.zenlerix.framework.io.AppSettings;
import com.zenlerix.framework.scene.GameScene;
import com.zenlerix.framework.scene.ShopScene;
import com.zenlerix.framework.sprtite.extend.DaubSprite;
import com.zenlerix.framework.sprtite.extend.MKRectLimitSprite;
import com.zenlerix.framework.widget.MKGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DecorateEatTest {
	/**
	 * The layer the running GameScene shows; the cast throws if another scene, such as the shop,
	 * is running.
	 */
	static Node cur() {
		return ((GameScene) Player.scene()).getCurrentLayer();
	}

	static String path(Node n) {
		// A Button is judged by its normal sprite, and any other node must be a Sprite or the cast
		// throws. String.valueOf turns a null path into "null", so endsWith checks then fail
		// instead of throwing.
		Sprite s = n instanceof Button ? ((Button) n).getNormalSprite() : (Sprite) n;
		return String.valueOf(s.getTexture().getPath());
	}

	/** The sprite or button under root whose image path ends so. */
	static Node img(Node root, String end) {
		// Only visible nodes count, and sprites must have a texture so that path cannot throw on
		// them. The first match in tree order wins, and null means no match.
		for (Node n : Player.find(root, n -> (n instanceof Sprite && ((Sprite) n).getTexture() != null || n instanceof Button) && n.isVisible()))
			if (path(n).endsWith(end))
				return n;
		return null;
	}

	static Node img(String end) {
		return img(cur(), end);
	}

	/** Background (0) or plate (1) of the current layer. */
	static String bg(int i) {
		// Relies on the layer's child order, with the background at index 0 and the plate at index
		// 1.
		return path(cur().getChildren().get(i));
	}

	static MKGridView grid() {
		// The first grid in tree order; get(0) throws if no grid exists.
		return (MKGridView) Player.find(cur(), n -> n instanceof MKGridView).get(0);
	}

	static List<Node> daubs() {
		return Player.find(cur(), n -> n instanceof DaubSprite);
	}

	/** The pixel of the sprite's texture under the world point. */
	static int px(Node s, float x, float y) {
		// The sprite turns the world point into its own node space, and the local point is then
		// used directly as a texture pixel.
		WYPoint l = s.convertToNodeSpace(x, y);
		Bitmap b = ((Sprite) s).getTexture().getBitmap();
		// Bitmap rows count down from the top while node y counts up, so the row is flipped; on a
		// texture 200 high, local y 0 reads row 199.
		return b.getPixel((int) l.x, b.getHeight() - 1 - (int) l.y);
	}

	static void cat(Player p, String name) {
		// Category buttons are named type_<name>@2x.png; the 100 ms idle lets the grid open.
		p.tap(img("type_" + name + "@2x.png"));
		p.idle(100);
	}

	static void item(Player p, String name, int i) {
		cat(p, name);
		// Opens the category first, because the grid only holds the open category's items.
		p.tap(grid().getItemView(i));
		p.idle(100);
	}

	static void next(Player p) {
		p.tap(img("btn_next@2x.png"));
		// The 700 ms wait covers the strip's slide after next.
		p.idle(700);
	}

	static void toEat(Player p) {
		// Taps next at most three times and stops as soon as the eat layer shows. A test that has
		// already pressed next twice needs only one more tap.
		for (int i = 0; i < 3 && !(cur() instanceof EatLayer); i++)
			next(p);
		p.idle(5000);
		assertTrue("next after the last pair opens the eat screen", cur() instanceof EatLayer);
	}

	static Object field(Object o, Class<?> c, String name) throws Exception {
		// The field is looked up on the class given, not on o's runtime class, so a private field
		// declared higher up (Sound.mp) can be read by naming that class.
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void categoriesPlaceItemsThatTheEatScreenKeeps() {
		Player p = Player.start();
		// The layer is kept so the test can later check that back returns to this same instance.
		DecorationLayer d = p.toDecoration(0);
		cat(p, "background");
		MKGridView g = grid();
		assertTrue("a category opens its grid", g.isVisible());
		assertNotNull("the open button is highlighted", img("type_background_h@2x.png"));
		assertEquals(6, g.getItemCount());
		assertNotNull("icons from type_icons", img(g.getItemView(5), "background/background5.jpg"));
		// Items 0 and 3 share a row and item 4 sits lower (y grows upward), which means four
		// columns.
		assertEquals("4 columns", g.getItemView(0).getPositionY(), g.getItemView(3).getPositionY(), 0.1f);
		assertTrue("4 columns", g.getItemView(4).getPositionY() < g.getItemView(3).getPositionY());
		// An open category shows its _h image, so tapping that image closes it.
		p.tap(img("type_background_h@2x.png"));
		assertFalse("tapping the open category closes it", g.isVisible());
		cat(p, "accessorize");
		cat(p, "background");
		assertTrue("tapping another switches", g.isVisible() && img(g, "background0.jpg") != null && img("type_accessorize@2x.png") != null);
		p.tap(g.getItemView(2));
		assertTrue("background replaced", bg(0).endsWith("background/background2.jpg"));
		item(p, "accessorize", 0);
		Node acc = Player.find(cur(), n -> n instanceof MKRectLimitSprite).get(0);
		assertTrue(path(acc).endsWith("accessries/accessries0.png"));
		assertNotNull("accessory added", acc);
		// The drag aims at (470, 790), but the sprite is held to the cookie area, which stops it
		// at (430, 600).
		p.drag(acc.getPositionX(), acc.getPositionY(), 470, 790, 5);
		assertEquals("dragged within the cookie area", 430, acc.getPositionX(), 0.5f);
		assertEquals(600, acc.getPositionY(), 0.5f);
		// The sound button shows on_0 while sound is enabled; tapping it turns the setting off.
		p.tap(img("ui02_btn_on_0.png"));
		assertFalse("the sound button toggles the setting", AppSettings.getInstance().getSoundEnabled());
		next(p);
		item(p, "candy", 0);
		// The candy is looked for as a child of the transparent.png sprite that holds the cookie.
		assertNotNull("candy added on the cookie", img(img("transparent.png"), "candy/candy0.png"));
		next(p);
		item(p, "plates", 1);
		assertTrue("plate replaced", bg(1).endsWith("plates/plates1.png"));
		toEat(p);
		for (String s : new String[] { "background2.jpg", "plates1.png", "cookie1.png", "candy0.png" })
			assertNotNull("eat screen keeps " + s, img(s));
		acc = img("accessries0.png");
		assertEquals("eat screen keeps the accessory where it was dragged", 430, acc.getPositionX(), 0.5f);
		assertEquals(600, acc.getPositionY(), 0.5f);
		// Sound was turned off on the decoration screen, so the eat screen shows off_0; tapping it
		// turns sound on again.
		p.tap(img("ui02_btn_off_0.png"));
		assertTrue(AppSettings.getInstance().getSoundEnabled());
		// btn_fuck is the back button on the eat screen.
		p.tap(img("btn_fuck@2x.png"));
		assertSame("back returns to the decoration layer", d, cur());
		assertTrue(d.isVisible());
		assertNotNull("onReAdd refreshes the sound button", img("ui02_btn_on_0.png"));
		p.idle(100);
		// The next button sits 28.5 above the banner. With AD_HEIGHT 50 it must be at 78.5; a
		// second shift on returning would put it at 128.5.
		assertEquals("registered again, moved once", 28.5f + BaseApplication.AD_HEIGHT, img("btn_next@2x.png").getPositionY(), 0.5f);
		cat(p, "plates");
		assertTrue("the strip's clip moves with it over the banner", grid().isVisible());
	}

	@Test
	public void frostingPaintsOnlyTheNewestAndResetRemovesAll() {
		Player p = Player.start();
		p.toDecoration(0);
		item(p, "background", 1);
		assertTrue(bg(0).endsWith("background1.jpg"));
		next(p);
		item(p, "frosting", 2);
		DaubSprite f1 = (DaubSprite) daubs().get(0);
		// A new frosting is fully transparent until it is painted.
		assertEquals("frosting starts unpainted", 0, Color.alpha(px(f1, 240, 400)));
		// The drag from x 200 to 280 in four moves passes through x 240, the pixel checked below.
		p.drag(200, 400, 280, 400, 4);
		int c = px(f1, 240, 400);
		// A pixel of the frosting's source texture, whose hue is compared with the painted one.
		int o = Texture2D.make("images/frosting/frosting_pink/frosting_pink1.png").getBitmap().getPixel(100, 99);
		float[] a = new float[3], b = new float[3];
		Color.colorToHSV(c, a);
		Color.colorToHSV(o, b);
		assertTrue("the finger paints the frosting turned by h=30", Color.alpha(c) > 200);
		// Hue difference wrapped into 0..360. For a painted hue of 10 and a source hue of 340, (10
		// - 340 + 360) % 360 gives 30.
		assertEquals(30, (a[0] - b[0] + 360) % 360, 2);
		item(p, "frosting", 3);
		DaubSprite f2 = (DaubSprite) daubs().get(1);
		// Adding a second frosting disables the first, so only the newest takes paint.
		assertFalse("only the newest frosting takes paint", f1.isEnabled());
		p.drag(200, 450, 280, 450, 4);
		assertTrue(Color.alpha(px(f2, 240, 450)) > 200);
		// The stroke at y 450 reaches f2 only, so f1 stays clear there.
		assertEquals(0, Color.alpha(px(f1, 240, 450)));
		item(p, "candy", 0);
		assertFalse("another item stops the frosting", f2.isEnabled());
		p.tap(img("btn_reset@2x.png"));
		assertTrue(Player.dialogText(), Player.dialogText().contains("Remove all decorations?"));
		// closeDialog taps the first button, which confirms the reset; the 5000 ms idle lets the
		// reset finish.
		p.closeDialog();
		p.idle(5000);
		assertTrue("reset removes the frostings", daubs().isEmpty());
		// After reset the cookie holder keeps only its single cookie child.
		assertEquals("reset leaves the bare cookie", 1, img("transparent.png").getChildren().size());
		assertNotNull(img("cookie1.png"));
		assertTrue("default background", bg(0).endsWith("ui/ui02_default_bg.jpg"));
		assertTrue("default plate", bg(1).endsWith("ui/plates0.png"));
	}

	@Test
	public void stripSlidesAndBackBeforeTheFirstPairGoesToStep05() {
		Player p = Player.start();
		p.toDecoration(0);
		// AD_HEIGHT must be above zero, or the position check could not tell whether the banner
		// offset was applied.
		assertTrue(BaseApplication.AD_HEIGHT > 0);
		assertEquals("registered with the banner up: above it at once", 28.5f + BaseApplication.AD_HEIGHT, img("btn_next@2x.png").getPositionY(), 0.5f);
		// The strip is the parent of the category buttons; its x is tracked as it slides.
		Node strip = img("type_candy@2x.png").getParent();
		float x = strip.getPositionX();
		// Only one pair's buttons are enabled at a time; at first accessorize is enabled and candy
		// is not.
		assertTrue(img("type_accessorize@2x.png").isEnabled() && !img("type_candy@2x.png").isEnabled());
		next(p);
		assertEquals("next slides by 300", x - 300, strip.getPositionX(), 0.5f);
		assertTrue(!img("type_accessorize@2x.png").isEnabled() && img("type_candy@2x.png").isEnabled());
		// On a later pair, back slides the strip back one pair; on the first pair it leaves
		// decoration.
		p.tap(img("btn_fuck@2x.png"));
		p.idle(700);
		assertEquals("the previous button slides back", x, strip.getPositionX(), 0.5f);
		p.tap(img("btn_fuck@2x.png"));
		p.idle(700);
		assertTrue("before the first pair: back to Step05", cur() instanceof OperateLayer && Player.step() instanceof Step05);
	}

	@Test
	public void lockedItemLeadsAnUnpaidPlayerToTheShop() {
		Player p = Player.start();
		DecorationLayer d = p.toDecoration(0);
		cat(p, "accessorize");
		// Item 6 of the accessories is locked while item 0 is not.
		Button locked = grid().getItemView(6);
		assertNotNull("locked items show the lock", img(locked, "ui02_icon_lock.png"));
		assertNull(img(grid().getItemView(0), "ui02_icon_lock.png"));
		p.tap(locked);
		p.idle(1000);
		assertTrue("the shop opens", Player.scene() instanceof ShopScene);
		// The search runs in the decoration layer kept earlier, since cur() would fail with the
		// shop scene running.
		assertTrue("the item is refused", Player.find(d, n -> n instanceof MKRectLimitSprite).isEmpty());
	}

	@Test
	public void biteClearsThePixelsUnderItOnlyAndPlaysEat() throws Exception {
		Player p = Player.start();
		DecorationLayer d = p.toDecoration(0);
		// The decoration's cookie, kept so the test can show the bite does not reach it.
		Node deco = img("cookie1.png");
		toEat(p);
		Node ck = img("cookie1.png");
		// Two pixels near the bite are read before it so they can be compared afterwards.
		int side = px(ck, 265, 400), corner = px(ck, 257, 417);
		assertNotEquals(0, Color.alpha(px(ck, 240, 400)));
		// Reads the private Sound field "eat" of the eat layer, then that Sound's MediaPlayer.
		MediaPlayer mp = (MediaPlayer) field(field(cur(), EatLayer.class, "eat"), Sound.class, "mp");
		assertFalse(mp.isPlaying());
		p.tap(240, 400);
		assertTrue("a bite plays eat.mp3", mp.isPlaying());
		assertEquals("the bite clears the pixels under it", 0, Color.alpha(px(ck, 240, 400)));
		// Pixels at (240, 400) and (255, 410) are cleared, while (265, 400) and (257, 417) keep
		// their colour, which shows the bite's shape.
		assertEquals(0, Color.alpha(px(ck, 255, 410)));
		assertEquals("and no others", side, px(ck, 265, 400));
		assertEquals("in the eat shape", corner, px(ck, 257, 417));
		assertNotEquals("the decoration's cookie stays whole", 0, Color.alpha(px(deco, 240, 400)));
	}

	@Test
	public void saveFavouriteShareAndNew() throws Exception {
		Player p = Player.start();
		p.toDecoration(0);
		toEat(p);
		p.tap(img("btn_save@2x.png"));
		// Save must write exactly one file to the public pictures folder.
		File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		assertEquals("save writes the picture to the device's pictures", 1, saved.length);
		assertEquals(480, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
		assertTrue(Player.dialogText(), Player.dialogText().contains("Saved to your album."));
		p.closeDialog();
		p.tap(img("btn_favorite@2x.png"));
		File[] fav = new File(p.activity.getFilesDir(), "favorites").listFiles();
		assertEquals("favourite writes picture and thumbnail", 2, fav.length);
		// listFiles gives no set order, so the full picture is picked as whichever name does not
		// end in _thumb.png.
		File full = fav[0].getName().endsWith("_thumb.png") ? fav[1] : fav[0];
		Bitmap pic = BitmapFactory.decodeFile(full.getPath());
		Bitmap th = BitmapFactory.decodeFile(full.getPath().replace(".png", "_thumb.png"));
		assertEquals(480, pic.getWidth());
		assertEquals(800, pic.getHeight());
		assertNotEquals("the picture shows the cookie", 0, Color.alpha(pic.getPixel(240, 400)));
		// The saved picture is transparent at (5, 5), so it holds the cookie without the
		// background.
		assertEquals("and not the background", 0, Color.alpha(pic.getPixel(5, 5)));
		assertEquals(140, th.getWidth());
		assertEquals(200, th.getHeight());
		assertTrue(Player.dialogText(), Player.dialogText().contains("Added to your favorites."));
		p.closeDialog();
		p.tap(img("btn_mail@2x.png"));
		// Robolectric records the share intent instead of starting it; EXTRA_STREAM must point to
		// a decodable 480-wide picture.
		Intent i = shadowOf(p.activity).getNextStartedActivity();
		assertEquals("share sends an email intent", Intent.ACTION_SEND, i.getAction());
		assertEquals("My Christmas cookie", i.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Look at the Christmas cookie I made!", i.getStringExtra(Intent.EXTRA_TEXT));
		Uri u = i.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("with the picture attached", 480, BitmapFactory.decodeFile(u.getPath()).getWidth());
		p.tap(img("btn_new@2x.png"));
		assertTrue(Player.dialogText(), Player.dialogText().contains("Do you want to start a new cookie?"));
		// closeDialog taps OK, which leaves the game for the home screen with its start button.
		p.closeDialog();
		p.idle(5000);
		assertFalse("OK goes home", Player.scene() instanceof GameScene);
		assertNotNull(Player.button("btn_start@2x.png"));
	}
}
