// Plain stand-in for the MoPub SDK's Amazon banner adapter (com.mopub.mobileads.AmazonAdBanner).
package com.mopub.mobileads;

public class AmazonAdBanner {
	public static final String STR_ADSIZE = "amazon_ad_size";
}
