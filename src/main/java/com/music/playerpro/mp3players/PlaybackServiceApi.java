/*
 * Playback contract that extends PlaybackListener with seeking and with starting a track from its
 * file path and display metadata.
 */
package com.music.playerpro.mp3players;

public interface PlaybackServiceApi extends PlaybackListener {
	public void seekTo(long position);
    public void playTrack(String filepath, long trackId, String trackName, String artistName, String artworkPath, String albumName);
}
