// Plain stand-in for the SponsorPay SDK video client (com.sponsorpay.publisher.mbe.SPBrandEngageClient).
package com.sponsorpay.publisher.mbe;

public enum SPBrandEngageClient {
	INSTANCE;

	public void setShowRewardsNotification(boolean show) {
	}
}
