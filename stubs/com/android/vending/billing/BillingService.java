// Plain stand-in for the Play billing service: nothing is paid; only a test's markBought owns a product.
package com.android.vending.billing;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BillingService {
	public static final int RESULT_OK = 0;
	public static final int RESULT_ERROR = 6;

	public interface Callback {
		void onResult(int status, List<String> productIds);
	}

	private static final Set<String> bought = new LinkedHashSet<String>();

	/** Tests only: the product counts as paid from now on. */
	public static void markBought(String productId) {
		bought.add(productId);
	}

	/** Answers on the main looper: RESULT_OK with the product if it is owned, else RESULT_ERROR (unpaid). */
	public static void purchase(final String productId, final Callback callback) {
		final boolean owned = bought.contains(productId);
		answer(callback, owned ? RESULT_OK : RESULT_ERROR, owned ? List.of(productId) : List.<String>of());
	}

	/** Answers on the main looper with the owned products. */
	public static void queryPurchases(Callback callback) {
		answer(callback, RESULT_OK, new ArrayList<String>(bought));
	}

	private static void answer(final Callback callback, final int status, final List<String> ids) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(status, ids);
			}
		});
	}
}
