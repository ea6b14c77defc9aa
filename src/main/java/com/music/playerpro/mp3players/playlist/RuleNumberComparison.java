package com.music.playerpro.mp3players.playlist;

/** The comparison operators of numeric rule fields, in the order of spleditor_numoperatorsarray */
public enum RuleNumberComparison implements RuleSqlBuilder {
	is("=?"),
	nis("<>?"),
	isgreater(">?"),
	isless("<?");

	private final String clause;

	private RuleNumberComparison(String clause) {
		this.clause = clause;
	}

	@Override
	public final SqlFragment buildSql(RuleSpec rule, String value) {
		return new SqlFragment(rule.column + " " + clause, new String[] { value });
	}

	/** The same test on a value that is not in MediaStore (play statistics) */
	public final boolean matches(long actual, long value) {
		switch (this) {
		case is:
			return actual == value;
		case nis:
			return actual != value;
		case isgreater:
			return actual > value;
		default:
			return actual < value;
		}
	}
}
