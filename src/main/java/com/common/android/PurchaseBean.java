/*
 * Immutable record of a product id, order id and purchase time; InAppBilling.restore builds these
 * with only the id set, a null order id and time 0.
 */
package com.common.android;

/**
 * One purchase found by a billing query.
 */
public class PurchaseBean {
	private final String productId;
	private final String orderId;
	private final long purchaseTime;

	public PurchaseBean(String productId, String orderId, long purchaseTime) {
		this.productId = productId;
		this.orderId = orderId;
		this.purchaseTime = purchaseTime;
	}

	public String getProductId() {
		return productId;
	}

	public String getOrderId() {
		return orderId;
	}

	public long getPurchaseTime() {
		return purchaseTime;
	}
}
