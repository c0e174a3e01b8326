package com.zenlerix.framework.app.base;

import android.app.Application;

import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseApplication extends Application {
	public static int VERSION;
	public static int PLATFORM;
	public static String appPackageName;
	public static boolean DEBUG_INFO = false;
	public static int THUMBNAIL_IMAGE_WIDTH;
	public static int THUMBNAIL_IMAGE_HEIGHT;
	/** Banner height in design units; MoPubViewManager sets it when a banner loads. */
	public static int AD_HEIGHT;
	public static int BASE_WIDTH = 480;
	public static int BASE_HEIGHT = 800;
	public static final String IMAGE_PATH = "images/ingredient/";
	/** Grid icons per category name, filled by BaseHomeLayer.GetIconTexThread. */
	public static HashMap<String, ArrayList<Texture2D>> type_icons;
}
