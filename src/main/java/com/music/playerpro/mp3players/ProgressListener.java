package com.music.playerpro.mp3players;

/**
 * Hears from a background task: its progress values as they are published, then its result.
 */
public interface ProgressListener {
	void onComplete(Object result);

	void onProgress(Object[] values);
}
