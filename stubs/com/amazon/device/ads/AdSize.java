// Plain stand-in for the Amazon ads SDK banner sizes (com.amazon.device.ads.AdSize).
package com.amazon.device.ads;

public enum AdSize {
	SIZE_300x50, SIZE_600x90
}
