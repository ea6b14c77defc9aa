/*
 * Plain Java interface, not a binder, that lists track-info and playlist setters plus the queue
 * and play-state queries an implementer must provide.
 */
package com.music.playerpro.mp3players;

public interface MediaPlaybackCallback {

	public void setTrackInfo(int trackNameId, long id, long artistId, long albumId,
			String path);

	public void setPlaylistName(String playlistName);

	public abstract String[] getPlaylistNames();

	public abstract boolean isPlaying();

	public abstract void stop();

	public abstract int getQueueSize();

}
