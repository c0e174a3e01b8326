/*
 * Application subclass that sets the base framework's version and platform code, records the
 * package name, and styles the framework's shared dialog factory with button and background
 * images, text color, font and sizes. It also holds asset path prefixes, ad-unit meta-data keys,
 * static color data filled by HomeActivity, and a tablet check based on screen size class.
 */
package com.welvevel.android_make_xmascookie;

import android.app.Activity;
import android.content.res.Configuration;

import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.wiyun.engine.types.WYColor3B;

import java.util.ArrayList;

public class Application extends BaseApplication {
	public static final String IMAGEPATH = "images/ingredient/";
	public static final String SOUNDPATH = "sound/";
	public static final String UIIMAGEPATH = IMAGEPATH + "ui/";
	/**
	 * Loaded once from hsv.xml by HomeActivity and shared for the rest of the process.
	 */
	public static ArrayList<float[]> hsvs;
	public static ArrayList<Integer> types;

	/* MoPub advertisement meta-data keys */
	public static final String MOPUB_PHONE_BANNER = "MoPub_phone_banner_32";

	public static final String MOPUB_TABLET_BANNER = "MoPub_tablet_banner_32";

	public static final String MOPUB_TABLET_FULLSCREEN = "MoPub_tablet_fullscreen_32";

	public static final String MOPUB_PHONE_FULLSCREEN = "MoPub_phone_fullscreen_32";

	public static final String TABLET_CROSSPROMO_FULL = "MoPub_tablet_crosspromo_32";

	public static final String PHONE_CROSSPROMO_FULL = "MoPub_phone_crosspromo_32";

	@Override
	public void onCreate() {
		VERSION = 1;
		super.onCreate();

		/* platform code */
		PLATFORM = 32;

		/* app package name */
		appPackageName = getPackageName();

		/** Dialog style */
		MKDialogFactory.getInstance().setBntCanclePath("images/ingredient/ui/ui02_btn_no.png");
		// All of these image paths lie under UIIMAGEPATH.
		MKDialogFactory.getInstance().setBgPath("images/ingredient/ui/popup.png");
		MKDialogFactory.getInstance().setBtnPath("images/ingredient/ui/ui02_btn_yes.png");
		MKDialogFactory.getInstance().setBtnokPath("images/ingredient/ui/ui02_btn_ok.png");
		MKDialogFactory.getInstance().setDialog_text_color(WYColor3B.make(255, 255, 255));
		MKDialogFactory.getInstance().setDialog_text_width(340);
		MKDialogFactory.getInstance().setDialog_text_style("fonts/Helvetica_Rounded_LT_Bold.ttf");
		MKDialogFactory.getInstance().setDialog_text_size(33);
		MKDialogFactory.getInstance().set_lablecontent_size(300, 140);

	}

	public static boolean isTablet(Activity act) {
		// Masking screenLayout gives the size class; LARGE and XLARGE both compare at or above
		// LARGE, so either counts as a tablet, while SMALL and NORMAL do not.
		return (act.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

}
