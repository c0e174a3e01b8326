package com.zenlerix.framework.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.IOException;

/** Makes Music and Sound from asset files. */
public class AndroidAudio {
	private static AndroidAudio instance = new AndroidAudio();
	private AssetManager assets;

	public static AndroidAudio getInstance(Context context) {
		instance.assets = context.getAssets();
		return instance;
	}

	/** Null if the asset cannot be opened. */
	public Music newMusic(String path) {
		MediaPlayer mp = open(path);
		return mp == null ? null : new Music(mp);
	}

	/** Null if the asset cannot be opened. */
	public Sound newSound(String path) {
		MediaPlayer mp = open(path);
		return mp == null ? null : new Sound(mp);
	}

	private MediaPlayer open(String path) {
		try {
			AssetFileDescriptor afd = assets.openFd(path);
			MediaPlayer mp = new MediaPlayer();
			mp.setDataSource(afd);
			afd.close();
			mp.prepare();
			return mp;
		} catch (IOException e) {
			return null;
		}
	}
}
