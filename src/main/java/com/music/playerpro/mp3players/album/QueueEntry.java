/*
 * Pairs a message code with its payload; ArtworkPreloader queues these for its worker thread.
 */
package com.music.playerpro.mp3players.album;

//Queue messages
final class QueueEntry {

    public final int what;
    public final Object payload;

	public QueueEntry(final int what, final Object payload) {
	    this.what = what;
	    this.payload = payload;
	}
}
