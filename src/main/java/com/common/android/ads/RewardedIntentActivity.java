package com.common.android.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started by RewardedAds.show(): opens the offer Intent that RewardedAds received, then finishes.
 */
public class RewardedIntentActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RewardedAds ads = RewardedAds.getInstance();
		Intent offer = ads == null ? null : ads.getAdsIntent();
		if (offer != null) {
			startActivity(offer);
		}
		finish();
	}
}
