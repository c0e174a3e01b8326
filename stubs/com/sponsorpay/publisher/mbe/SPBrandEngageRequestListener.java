// Plain stand-in for the SponsorPay SDK offer listener (com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener).
package com.sponsorpay.publisher.mbe;

import android.content.Intent;

public interface SPBrandEngageRequestListener {
	void onSPBrandEngageOffersAvailable(Intent intent);
	void onSPBrandEngageOffersNotAvailable();
	void onSPBrandEngageError(String errorMessage);
}
