// Plain stand-in for the SponsorPay SDK currency answer (com.sponsorpay.publisher.currency.SPCurrencyServerSuccessfulResponse).
package com.sponsorpay.publisher.currency;

public class SPCurrencyServerSuccessfulResponse {
	private final String currencyName;
	private final double deltaOfCoins;

	public SPCurrencyServerSuccessfulResponse(String currencyName, double deltaOfCoins) {
		this.currencyName = currencyName;
		this.deltaOfCoins = deltaOfCoins;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public double getDeltaOfCoins() {
		return deltaOfCoins;
	}
}
