/*
 * Wraps a MediaPlayer and tracks the stopped and paused states, because a stopped player has to be
 * prepared again before it can start. After dispose, every method does nothing and isPlaying
 * returns false.
 */
package com.zenlerix.framework.audio;

import android.media.MediaPlayer;

import java.io.IOException;

public class Music {
	private MediaPlayer mp;
	private boolean stopped;
	private boolean paused;

	Music(MediaPlayer mp) {
		this.mp = mp;
	}

	public void play() {
		// A disposed or already playing player is left alone, so repeated calls do not restart the
		// track.
		if (mp == null || mp.isPlaying()) {
			return;
		}
		// A player that was stopped must be prepared before start. A prepare failure is rethrown
		// unchecked.
		if (stopped) {
			try {
				mp.prepare();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			stopped = false;
		}
		mp.start();
		paused = false;
	}

	/** Pauses playing music; only then does isPause() turn true. */
	public void pause() {
		if (mp != null && mp.isPlaying()) {
			mp.pause();
			paused = true;
		}
	}

	public void stop() {
		if (mp != null && !stopped) {
			mp.stop();
			stopped = true;
		}
		// Cleared even when already stopped, so isPause is false after any stop.
		paused = false;
	}

	public boolean isPlaying() {
		return mp != null && mp.isPlaying();
	}

	public boolean isPause() {
		return paused;
	}

	public void setLooping(boolean looping) {
		if (mp != null) {
			mp.setLooping(looping);
		}
	}

	public void setVolume(float volume) {
		if (mp != null) {
			mp.setVolume(volume, volume);
		}
	}

	public void dispose() {
		if (mp != null) {
			mp.release();
			mp = null;
		}
		paused = false;
	}
}
