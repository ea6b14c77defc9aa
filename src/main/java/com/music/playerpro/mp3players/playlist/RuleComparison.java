/*
 * Turns a rule's column and user value into a SQL condition plus one bound argument. Each operator
 * holds a plain and an ESCAPE form of its clause and a pattern whose $ becomes the value;
 * contains, ncontains and startswith prefer the rule's key column, the others use the plain
 * column.
 */
package com.music.playerpro.mp3players.playlist;

import android.provider.MediaStore;

/** Enumeration of the comparison operators that can apply to any values where a "contains" operator makes sense */
public enum RuleComparison implements RuleSqlBuilder {
	contains("LIKE ?", "LIKE ? ESCAPE '\\'", "%$%"),
	ncontains("NOT LIKE ?", "NOT LIKE ? ESCAPE '\\'", "%$%"),
	is("=?", "=?", "$", (byte)0),
	nis("<>?", "<>?", "$", (byte)0),
	startswith("LIKE ?", "LIKE ? ESCAPE '\\'", "$%"),
	endswith("LIKE ?", "LIKE ? ESCAPE '\\'", "%$", (byte)0);

	private final String likeClause;
	private final String escapedLikeClause;
	private final String valuePattern;
	private final boolean useAltColumn;

	private RuleComparison(String likeClause, String escapedLikeClause, String valuePattern) {
		this.likeClause = likeClause;
		this.escapedLikeClause = escapedLikeClause;
		this.valuePattern = valuePattern;
		this.useAltColumn = true;
	}

	/**
	 * The byte only selects this constructor; its value is ignored and useAltColumn becomes false.
	 */
	private RuleComparison(String likeClause, String escapedLikeClause, String valuePattern, byte discriminator) {
		this.likeClause = likeClause;
		this.escapedLikeClause = escapedLikeClause;
		this.valuePattern = valuePattern;
		this.useAltColumn = false;
	}

	@Override
	public final SqlFragment buildSql(RuleSpec rule, String value) {
		boolean useFullKey = useAltColumn;
		String columnName = useFullKey ? rule.keyColumn : rule.column;
		// A rule with no key column falls back to the plain column and the unescaped clause and
		// value.
		if (columnName == null) {
			columnName = rule.column;
			useFullKey = false;
		}
		String clause = useFullKey ? escapedLikeClause : likeClause;
		// On the key column the value passes through MediaStore.Audio.keyFor, then backslash, %
		// and _ are escaped for the ESCAPE clause, backslash first so the added escapes are not
		// doubled. On the plain column, is with Rock gives "column =?" and argument Rock; endswith
		// gives "column LIKE ?" and %Rock.
		String param = useFullKey ? MediaStore.Audio.keyFor(value).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") : value;
		return new SqlFragment(new StringBuilder(columnName).append(" ").append(clause).toString(), new String[] { valuePattern.replace("$", param) });
	}
}
