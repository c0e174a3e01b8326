// Plain stand-in for the SponsorPay SDK entry point (com.sponsorpay.SponsorPay).
package com.sponsorpay;

import android.app.Activity;

public class SponsorPay {
	public static void start(String appId, String userId, String securityToken, Activity activity) {
	}
}
