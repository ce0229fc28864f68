package com.wellaren.manager;

import android.media.MediaPlayer;

import java.io.IOException;

/** The app's audio player: plays one URL at a time with android.media.MediaPlayer. */
public class AudioPlayer {
	public MediaPlayer player;

	public void play(String url, String title) throws IOException {
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		player.setDataSource(url);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		player.prepareAsync();
	}

	public void setRepeat(boolean repeat) {
		player.setLooping(repeat);
	}
}
