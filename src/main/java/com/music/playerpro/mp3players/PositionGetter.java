package com.music.playerpro.mp3players;

/**
 * Asked by the remote control for the current playback position in ms.
 */
interface PositionGetter {
	long getPosition();
}
