package com.music.playerpro.mp3players.playlist;

/** Where a sort column lives: MediaStore, or the app's play statistics (rating, play count, last played) */
public final class SortColumnType {
	public static final int MEDIA_STORE = 1;
	public static final int PLAY_STATS = 2;

	private SortColumnType() {
	}
}
