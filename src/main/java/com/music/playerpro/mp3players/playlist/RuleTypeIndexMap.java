/*
 * Static table indexed by a RuleFieldType value minus one, holding 1 for NUMBER, 2 for TEXT and 3
 * for DATE; all other slots stay 0.
 */
package com.music.playerpro.mp3players.playlist;

final class RuleTypeIndexMap {
	static final int[] typeIndexMap = new int[RuleFieldType.values().length];
	static {
		try {
			typeIndexMap[RuleFieldType.NUMBER - 1] = 1;
		} catch (NoSuchFieldError unused) {
		}
		try {
			typeIndexMap[RuleFieldType.TEXT - 1] = 2;
		} catch (NoSuchFieldError unused) {
		}
		try {
			typeIndexMap[RuleFieldType.DATE - 1] = 3;
		} catch (NoSuchFieldError unused) {
		}
	}
}
