package com.music.playerpro.mp3players;

import com.music.playerpro.mp3players.artwork.ArtworkCache2;

/**
 * Runs after an album's art changed and the art caches were released: the now-playing art is
 * dropped too and the now-playing bar draws the playing track again, so it shows the new art.
 */
final class SeekFinishedRunnable implements Runnable {
	final BrowsingActivity activity;

	SeekFinishedRunnable(BrowsingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ArtworkCache2.clear();
		activity.updateNowPlayingBar();
	}
}
