package com.music.playerpro.mp3players.playlist;

/** An operator of a smart-playlist rule that turns the rule's column and value into SQL */
public interface RuleSqlBuilder {
	/**
	 * @param rule The column tested
	 * @param value The value the rule compares with
	 * @return The condition, with the value as a parameter
	 */
	SqlFragment buildSql(RuleSpec rule, String value);
}
