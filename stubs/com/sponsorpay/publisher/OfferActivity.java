// Plain stand-in for the SponsorPay SDK's offer screen: it plays no video; once it has run it
// answers the currency listener given with the offer request with a fixed reward and finishes.
package com.sponsorpay.publisher;

import android.app.Activity;
import android.os.Bundle;

import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.currency.SPCurrencyServerSuccessfulResponse;

public class OfferActivity extends Activity {
	public static final String CURRENCY_NAME = "coins";
	public static final double AMOUNT = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SPCurrencyServerListener listener = SponsorPayPublisher.currencyListener;
		SponsorPayPublisher.currencyListener = null;
		if (listener != null) listener.onSPCurrencyDeltaReceived(new SPCurrencyServerSuccessfulResponse(CURRENCY_NAME, AMOUNT));
		finish();
	}
}
