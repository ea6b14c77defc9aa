package com.music.playerpro.mp3players;

/**
 * Receives the result of a background job (a count, ids, a bitmap, a flag ...).
 */
public interface ResultCallback {
	void onResult(Object result);
}
