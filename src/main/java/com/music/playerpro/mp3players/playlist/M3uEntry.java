package com.music.playerpro.mp3players.playlist;

/**
 * One track line of an M3U playlist: the #EXTINF title and duration (seconds), the path as
 * written, and the file name used to match the track when the path has moved.
 */
final class M3uEntry {
	final String title;
	final String path;
	final String fileName;
	final long duration;

	M3uEntry(String title, String path, String fileName, long duration) {
		this.title = title;
		this.path = path;
		this.fileName = fileName;
		this.duration = duration;
	}
}
