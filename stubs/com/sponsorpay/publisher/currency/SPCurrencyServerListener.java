// Plain stand-in for the SponsorPay SDK currency listener (com.sponsorpay.publisher.currency.SPCurrencyServerListener).
package com.sponsorpay.publisher.currency;

public interface SPCurrencyServerListener {
	void onSPCurrencyDeltaReceived(SPCurrencyServerSuccessfulResponse response);
	void onSPCurrencyServerError(SPCurrencyServerErrorResponse response);
}
