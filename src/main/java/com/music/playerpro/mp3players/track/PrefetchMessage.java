package com.music.playerpro.mp3players.track;

/**
 * Message to the art prefetch thread. Kind 0 carries a long[] of row ids with their rows' mime
 * types and artist names; kind 1 carries an Integer centre position.
 */
final class PrefetchMessage {
	public final int kind;
	public final Object payload;
	public final String[] mediaTypes;
	public final String[] artistNames;

	PrefetchMessage(int kind, Object payload, String[] mediaTypes, String[] artistNames) {
		this.kind = kind;
		this.payload = payload;
		this.mediaTypes = mediaTypes;
		this.artistNames = artistNames;
	}
}
