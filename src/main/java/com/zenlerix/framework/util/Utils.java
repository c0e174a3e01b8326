/*
 * Static helpers: a connectivity check through ConnectivityManager, and a string-array lookup
 * whose resource id is read by reflection from BaseActivity.stringArrayClass.
 */
package com.zenlerix.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenlerix.framework.app.base.BaseActivity;

public class Utils {
	public static boolean checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The app's string array called name, found in BaseActivity.stringArrayClass; null if none. */
	public static String[] getStringArray(Context context, String name) {
		try {
			// getInt(null) reads a static field; only a missing or unreadable field yields null.
			int id = BaseActivity.stringArrayClass.getField(name).getInt(null);
			return context.getResources().getStringArray(id);
		} catch (NoSuchFieldException e) {
			return null;
		} catch (IllegalAccessException e) {
			return null;
		}
	}
}
