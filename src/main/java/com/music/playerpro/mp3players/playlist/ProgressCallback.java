package com.music.playerpro.mp3players.playlist;

/**
 * Receives progress from M3uPlaylist.saveAllPlaylists as it runs.
 */
public interface ProgressCallback {
	/**
	 * Called when progress changes
	 * @param percentage The progress value
	 */
	void onProgress(int percentage);
}
