package com.music.playerpro.mp3players.playlist;

/** A piece of a WHERE clause and the values bound to its placeholders, in order */
public final class SqlFragment {
	public final String sql;
	public final String[] args;

	public SqlFragment(String sql, String[] args) {
		this.sql = sql;
		this.args = args;
	}
}
