package com.music.playerpro.mp3players;

/**
 * Told when the remote control (lock screen, Bluetooth) moves the playback position.
 */
interface SeekListener {
	void seekTo(long position);
}
