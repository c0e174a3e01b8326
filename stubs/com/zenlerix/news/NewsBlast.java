// Plain stand-in for the studio's news service: it has a message only when a test sets one.
package com.zenlerix.news;

public class NewsBlast {
	private static String message;
	private final String packageName;
	private int platform;

	public NewsBlast(String packageName) {
		this.packageName = packageName;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	/** The news for this app and platform, or null. */
	public String request() {
		return message;
	}

	/** Tests only. */
	public static void setMessage(String msg) {
		message = msg;
	}
}
