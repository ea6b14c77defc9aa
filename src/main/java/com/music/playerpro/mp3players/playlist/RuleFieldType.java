package com.music.playerpro.mp3players.playlist;

/** The kinds of value a rule field holds. The values count from 1. */
public final class RuleFieldType {
	public static final int NUMBER = 1;
	public static final int TEXT = 2;
	public static final int DATE = 3;

	private RuleFieldType() {
	}

	public static int[] values() {
		return new int[] { NUMBER, TEXT, DATE };
	}
}
