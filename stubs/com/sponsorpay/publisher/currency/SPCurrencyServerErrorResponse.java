// Plain stand-in for the SponsorPay SDK currency error (com.sponsorpay.publisher.currency.SPCurrencyServerErrorResponse).
package com.sponsorpay.publisher.currency;

public class SPCurrencyServerErrorResponse {
}
