package com.lyrics.client;

import android.content.Context;

/**
 * Stands in for the lyrics service client (an outside library no registry serves), which binds
 * to a lyrics provider's app to look lyrics up. No such service is reachable here: connecting
 * never succeeds and every request answers that no service is connected, so only the lyrics of a
 * song's tag or of its ".lyr" file are shown.
 */
public class LyricsClient {
	private final Context context;

	public LyricsClient(Context context) {
		this.context = context;
	}

	/** Always false: no lyrics service is connected. */
	public boolean isConnected() {
		return false;
	}

	/** Asks to bind the lyrics service; none is installed, so the client stays unconnected. */
	public void connect() {
	}

	public void disconnect() {
	}

	/**
	 * Asks the service to find and show the lyrics of a song. Returns whether the request was
	 * taken: false, since no service is connected.
	 */
	public boolean requestLyrics(String title, String artist, String album) {
		return isConnected();
	}
}
