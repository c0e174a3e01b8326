// Plain stand-in for the SponsorPay SDK publisher (com.sponsorpay.publisher.SponsorPayPublisher).
package com.sponsorpay.publisher;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;

public class SponsorPayPublisher {
	private static String failNext;
	/** The currency listener of the last offer request; OfferActivity answers it. */
	static SPCurrencyServerListener currencyListener;

	/** Test hook: the next offer request answers onSPBrandEngageError with this error. */
	public static void failNextWith(String error) {
		failNext = error;
	}

	/** Asks for offers; the answer (offers available with an Intent for OfferActivity) arrives on the main looper. */
	public static void getIntentForMBEActivity(final Activity activity, final SPBrandEngageRequestListener listener,
			SPCurrencyServerListener currencyListener) {
		final String error = failNext;
		failNext = null;
		SponsorPayPublisher.currencyListener = currencyListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (error != null) listener.onSPBrandEngageError(error);
				else listener.onSPBrandEngageOffersAvailable(new Intent(activity, OfferActivity.class));
			}
		});
	}
}
