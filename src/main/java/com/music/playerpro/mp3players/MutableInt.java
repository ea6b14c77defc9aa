/*
 * Wraps one int that callers can read and overwrite in place.
 */
package com.music.playerpro.mp3players;

public final class MutableInt {
	private int value;

	public MutableInt(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
