package com.common.android.ads;

/**
 * Ad load errors reported to the listeners, one for each MoPub error code.
 */
public enum AdsErrorCode {
	NO_FILL, SERVER_ERROR, CANCELLED, ADAPTER_NOT_FOUND, NETWORK_TIMEOUT, NETWORK_NO_FILL,
	NETWORK_INVALID_STATE, VIDEO_CACHE_ERROR, VIDEO_DOWNLOAD_ERROR, VIDEO_NOT_AVAILABLE,
	VIDEO_PLAYBACK_ERROR, UNSPECIFIED
}
