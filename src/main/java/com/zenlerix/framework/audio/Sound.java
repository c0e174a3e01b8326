package com.zenlerix.framework.audio;

import android.media.MediaPlayer;

public class Sound {
	private MediaPlayer mp;

	Sound(MediaPlayer mp) {
		this.mp = mp;
	}

	/** Plays from the start, restarting it if it is still playing. */
	public void play(float volume) {
		if (mp == null) {
			return;
		}
		mp.seekTo(0);
		mp.setVolume(volume, volume);
		mp.start();
	}

	public void dispose() {
		if (mp != null) {
			mp.release();
			mp = null;
		}
	}
}
