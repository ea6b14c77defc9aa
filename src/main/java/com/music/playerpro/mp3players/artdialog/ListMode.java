package com.music.playerpro.mp3players.artdialog;

/**
 * What the share dialog attaches: the song's audio, its album art, its artist picture, or
 * nothing (text only). The values count from 1, in that order.
 */
public final class ListMode {
	public static final int AUDIO = 1;
	public static final int ALBUM = 2;
	public static final int ARTIST = 3;
	public static final int NONE = 4;

	private ListMode() {
	}

	public static int[] values() {
		return new int[] { AUDIO, ALBUM, ARTIST, NONE };
	}
}
