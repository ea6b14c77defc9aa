package com.music.playerpro.mp3players;

/**
 * The current track's data for the remote-control metadata, filled by MediaPlaybackService and
 * written by ArtworkHandler (message 12) through editor.
 */
final class ArtworkRequest {
	long audioId;
	String displayName;
	String title;
	String artistName;
	String albumName;
	long artistId;
	long albumId;
	String path;
	long duration;
	RemoteControlHelper.Editor editor;
}
