package com.music.playerpro.mp3players.playlist;

/** The MediaStore column a rule tests, and its *_key column when it has one (else null) */
public final class RuleSpec {
	public final String column;
	public final String keyColumn;

	public RuleSpec(String column, String keyColumn) {
		this.column = column;
		this.keyColumn = keyColumn;
	}
}
