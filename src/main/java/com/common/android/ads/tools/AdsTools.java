/*
 * Passes ad code through to the shared Utils helpers for manifest meta-data (null when absent) and
 * the tablet screen check.
 */
package com.common.android.ads.tools;

import android.content.Context;

import com.common.android.utils.Utils;

public class AdsTools {

	public static boolean isTablet(Context context) {
		return Utils.isTablet(context);
	}

	public static String getMetaData(Context context, String key) {
		return Utils.getMetaData(context, key);
	}
}
