package com.zenlerix.framework.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning progress dialog with a message, shown at once.
 */
public class MyProgressDialog {

	public static Dialog showProgressDialog(Context context, String message) {
		ProgressDialog d = new ProgressDialog(context);
		d.setMessage(message);
		d.setIndeterminate(true);
		d.setCancelable(true);
		d.show();
		return d;
	}
}
