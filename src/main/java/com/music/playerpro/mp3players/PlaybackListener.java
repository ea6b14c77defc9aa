/*
 * Receives track-change notices with a string, and refresh requests.
 */
package com.music.playerpro.mp3players;

public interface PlaybackListener {
	public abstract void onTrackChanged(MediaPlaybackCallback _mediaplaybackcallback, String string);

	public abstract void onRefresh();
}
