package com.music.playerpro.mp3players;

/**
 * Told once the playback engine and its effects source are ready.
 */
interface ServiceCallback {
	void onServiceReady();
}
