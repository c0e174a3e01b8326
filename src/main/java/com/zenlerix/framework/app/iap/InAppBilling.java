/*
 * Keeps owned product ids in a static set that purchase and restore fill from BillingService
 * results. That set decides whether ads show and which category items are locked. The result of
 * each call goes to the listener set beforehand; with no listener the result is dropped, but owned
 * ids are still recorded. Nothing in the class ever removes an id.
 */
package com.zenlerix.framework.app.iap;

import android.util.Log;

import com.android.vending.billing.BillingService;
import com.common.android.PurchaseBean;
import com.wiyun.engine.nodes.Director;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Purchases through the billing service; answers reach the listeners on the main looper. */
public class InAppBilling {
	public interface QueryListener {
		void Query_Succeeded(List<PurchaseBean> list);

		void Query_Failed(int status);
	}

	public interface PurchaseListener {
		void IAB_Succeeded();

		void IAB_Failed(int status);
	}

	private static InAppBilling instance = new InAppBilling();
	/**
	 * Static and grow-only, and the Set ignores duplicate ids from repeated restores.
	 */
	private static final Set<String> owned = new HashSet<String>();
	private String publicKey;
	private QueryListener queryListener;
	private PurchaseListener purchaseListener;

	public static InAppBilling getInstance() {
		return instance;
	}

	/** Ads show while nothing has been bought. */
	public static boolean isShowADs() {
		// Any owned product at all turns ads off, not one specific product.
		return owned.isEmpty();
	}

	public static boolean isPurchased(String productId) {
		return owned.contains(productId);
	}

	/**
	 * Locked flags of a category's items from its "0"/"1" string array ("1" = locked until the
	 * product BaseActivity.showPackageNames[0] is bought); null if the category has no array.
	 */
	public static boolean[] getCategory(String categoryName) {
		// Null when the category has no string array.
		String[] items = Utils.getStringArray(Director.getInstance().getContext(), categoryName);
		if (items == null) {
			return null;
		}
		boolean bought = isPurchased(BaseActivity.showPackageNames[0]);
		boolean[] locked = new boolean[items.length];
		for (int i = 0; i < items.length; i++) {
			// For example, items {"0","1","1"} give {false,true,true} before the unlock product is
			// bought and all false after. Any value other than "1" counts as unlocked.
			locked[i] = !bought && "1".equals(items[i]);
		}
		return locked;
	}

	public void registerKey(String key) {
		publicKey = key;
	}

	public void setQueryListener(QueryListener listener) {
		queryListener = listener;
	}

	public void setPurchaseListener(PurchaseListener listener) {
		purchaseListener = listener;
	}

	public void purchase(String productId) {
		BillingService.purchase(productId, new BillingService.Callback() {
			@Override
			public void onResult(int status, List<String> productIds) {
				if (status == BillingService.RESULT_OK) {
					// Every id in the callback list is added, not only the requested productId.
					owned.addAll(productIds);
					if (purchaseListener != null) {
						purchaseListener.IAB_Succeeded();
					}
				} else if (purchaseListener != null) {
					purchaseListener.IAB_Failed(status);
				}
			}
		});
	}

	/** Asks for the owned products; the answer reaches the query listener. */
	public void restore(final boolean debug) {
		BillingService.queryPurchases(new BillingService.Callback() {
			@Override
			public void onResult(int status, List<String> productIds) {
				if (debug) {
					Log.d("InAppBilling", "restore: status " + status + ", " + productIds);
				}
				// On failure the owned set is left unchanged and only the query listener hears the
				// status.
				if (status != BillingService.RESULT_OK) {
					if (queryListener != null) {
						queryListener.Query_Failed(status);
					}
					return;
				}
				// Ids are recorded before the listener runs, so isPurchased is already true inside
				// Query_Succeeded.
				owned.addAll(productIds);
				List<PurchaseBean> list = new ArrayList<PurchaseBean>();
				for (String id : productIds) {
					list.add(new PurchaseBean(id, null, 0));
				}
				if (queryListener != null) {
					queryListener.Query_Succeeded(list);
				}
			}
		});
	}
}
