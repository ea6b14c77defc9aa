package com.music.playerpro.mp3players.playlist;

/**
 * The comparison operators of date rule fields, in the order of spleditor_dateoperatorsarray.
 * Dates are seconds since the epoch; for isinthelast and isnotinthelast the value is a number of
 * seconds before now.
 */
public enum RuleDateComparison implements RuleSqlBuilder {
	isbefore("<?"),
	isafter(">?"),
	isinthelast(">?"),
	isnotinthelast("<=?");

	private final String clause;

	private RuleDateComparison(String clause) {
		this.clause = clause;
	}

	/** The date the column is compared with */
	private long bound(String value) {
		long seconds = Long.parseLong(value.trim());
		if (this == isinthelast || this == isnotinthelast) {
			return System.currentTimeMillis() / 1000 - seconds;
		}
		return seconds;
	}

	@Override
	public final SqlFragment buildSql(RuleSpec rule, String value) {
		return new SqlFragment(rule.column + " " + clause, new String[] { String.valueOf(bound(value)) });
	}

	/** The same test on a date that is not in MediaStore (last played) */
	public final boolean matches(long actual, String value) {
		long bound = bound(value);
		switch (this) {
		case isbefore:
			return actual < bound;
		case isnotinthelast:
			return actual <= bound;
		default:
			return actual > bound;
		}
	}
}
