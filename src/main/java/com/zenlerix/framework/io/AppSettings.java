/*
 * Singleton holding the sound-enabled flag. load reads it from the given preferences, defaulting
 * to true; toggleSound changes it only in memory until save writes it back.
 */
package com.zenlerix.framework.io;

import android.content.SharedPreferences;

public class AppSettings {
	private static final String KEY_SOUND = "soundEnabled";
	private static AppSettings instance = new AppSettings();
	private boolean soundEnabled = true;

	public static AppSettings getInstance() {
		return instance;
	}

	public boolean getSoundEnabled() {
		return soundEnabled;
	}

	public void toggleSound() {
		soundEnabled = !soundEnabled;
	}

	public void load(SharedPreferences prefs) {
		soundEnabled = prefs.getBoolean(KEY_SOUND, true);
	}

	public void save(SharedPreferences prefs) {
		// commit writes synchronously; its success result is ignored.
		prefs.edit().putBoolean(KEY_SOUND, soundEnabled).commit();
	}
}
