package com.music.playerpro.mp3players.playlist;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.settings.AppSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;

/**
 * A smart playlist: a type (its negative id; -20 for the user's own), a name, whether all or any
 * rules must match ("and" / "or"), two sort orders, a track limit and its rules. Stored as
 * "SPL{type^name^match^sort^sort2^limit^Rule{field^operator^value}...}", the operator prefixed by
 * its family: 0 text ({@link RuleComparison}), 1 number ({@link RuleNumberComparison}), 2 date
 * ({@link RuleDateComparison}).
 */
public final class PlaylistEntry {
	/** Rule fields, in the order of the editor's field list */
	static final String[] FIELDS = { "title", "artist", "album", "composer", "rating", "year", "dateadded", "datemodified",
			"duration", "playcount", "tracknum", "lastplayed", "path", "ispodcast" };
	/** The MediaStore column of each field; null for the play statistics */
	private static final String[] COLUMNS = { "title", "artist", "album", "composer", null, "year", "date_added", "date_modified",
			"duration/1000", null, "track", null, "_data", "is_podcast" };
	private static final String[] KEY_COLUMNS = { "title_key", "artist_key", "album_key", null, null, null, null, null,
			null, null, null, null, null, null };

	/** The rows of a smart playlist; _id first */
	private static final String[] COLUMNS_OUT = { "_id", "title", "_data", "album", "album_id", "artist", "artist_id", "duration",
			"title_key", "album_key", "artist_key", "date_added", "track" };

	/** A rating of n stars is n * 51 in rules (0 to 255) */
	static final int RATING_SCALE = 51;

	/** One rule: field name, operator with its family digit, value */
	public static final class Rule {
		public final String field;
		public final String operator;
		public final String value;

		public Rule(String field, String operator, String value) {
			this.field = field;
			this.operator = operator;
			this.value = value;
		}

		final int fieldIndex() {
			for (int i = 0; i < FIELDS.length; i++) {
				if (FIELDS[i].equals(field)) {
					return i;
				}
			}
			return -1;
		}

		/** The operator family: 0 text, 1 number, 2 date */
		final int family() {
			return operator.charAt(0) - '0';
		}

		final RuleSqlBuilder builder() {
			String name = operator.substring(1);
			switch (family()) {
			case 0:
				return RuleComparison.valueOf(name);
			case 2:
				return RuleDateComparison.valueOf(name);
			default:
				return RuleNumberComparison.valueOf(name);
			}
		}

		/** The index of the operator in its spinner array */
		final int operatorIndex() {
			return ((Enum) builder()).ordinal();
		}
	}

	private final String name;
	private final int type;
	private final String matchMode;
	private final PlaylistSortOrder sortOrder;
	private final PlaylistSortOrder secondarySortOrder;
	private final int limit;
	private ArrayList<Rule> rules = new ArrayList<Rule>();

	public PlaylistEntry(String name, int type, String matchMode, PlaylistSortOrder sortOrder, PlaylistSortOrder secondarySortOrder, int limit) {
		this.name = name;
		this.type = type;
		this.matchMode = matchMode;
		this.sortOrder = sortOrder;
		this.secondarySortOrder = secondarySortOrder;
		this.limit = limit;
	}

	public final String getName() {
		return name;
	}

	public final int getType() {
		return type;
	}

	public final String getMatchMode() {
		return matchMode;
	}

	public final PlaylistSortOrder getSortOrder() {
		return sortOrder;
	}

	public final PlaylistSortOrder getSecondarySortOrder() {
		return secondarySortOrder;
	}

	public final int getLimit() {
		return limit;
	}

	public final ArrayList<Rule> getRules() {
		return rules;
	}

	public final void setRules(ArrayList<Rule> rules) {
		this.rules = rules;
	}

	public final String encode() {
		StringBuilder sb = new StringBuilder("SPL{");
		sb.append(type).append('^').append(name).append('^').append(matchMode).append('^').append(sortOrder.name())
				.append('^').append(secondarySortOrder.name()).append('^').append(limit);
		for (Rule rule : rules) {
			sb.append("^Rule{").append(rule.field).append('^').append(rule.operator).append('^').append(rule.value).append('}');
		}
		return sb.append('}').toString();
	}

	public static PlaylistEntry decode(String encoded) {
		String body = encoded.substring(encoded.indexOf('{') + 1, encoded.lastIndexOf('}'));
		int rulesStart = body.indexOf("^Rule{");
		String head = rulesStart == -1 ? body : body.substring(0, rulesStart);
		String[] parts = head.split("\\^", 6);
		PlaylistEntry entry = new PlaylistEntry(parts[1], Integer.parseInt(parts[0]), parts[2], PlaylistSortOrder.valueOf(parts[3]),
				PlaylistSortOrder.valueOf(parts[4]), Integer.parseInt(parts[5]));
		while (rulesStart != -1) {
			int end = body.indexOf('}', rulesStart);
			String[] rule = body.substring(rulesStart + 6, end).split("\\^", 3);
			entry.rules.add(new Rule(rule[0], rule[1], rule.length > 2 ? rule[2] : ""));
			rulesStart = body.indexOf("^Rule{", end);
		}
		return entry;
	}

	/** A cursor with the columns of a smart playlist and no rows */
	public static Cursor emptyCursor() {
		return new MatrixCursor(COLUMNS_OUT);
	}

	/** One track with its values and play statistics */
	private static final class Row {
		Object[] values;
		long rating;
		long playCount;
		long lastPlayed;
	}

	private static long stat(Map<String, ?> stats, String path) {
		Object value = stats.get(path);
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}

	private static boolean matchesStat(Rule rule, Row row) {
		String field = rule.field;
		long actual = "rating".equals(field) ? row.rating : "playcount".equals(field) ? row.playCount : row.lastPlayed;
		RuleSqlBuilder builder = rule.builder();
		if (builder instanceof RuleDateComparison) {
			return ((RuleDateComparison) builder).matches(actual, rule.value);
		}
		return ((RuleNumberComparison) builder).matches(actual, Long.parseLong(rule.value.trim()));
	}

	/**
	 * The tracks of this playlist, sorted and limited.
	 * @param ctx The context
	 * @param settings Unused; may be null
	 * @param folder Only tracks under this folder, or null
	 * @param filterText Only tracks whose artist and title hold each word, or null
	 */
	public final Cursor query(Context ctx, AppSettings settings, String folder, String filterText) {
		ArrayList<String> baseArgs = new ArrayList<String>();
		StringBuilder base = new StringBuilder("title != '' AND (is_music=1 OR is_podcast=1)");
		if (folder != null) {
			base.append(" AND _data LIKE ?");
			baseArgs.add(folder + "/%");
		}
		if (filterText != null) {
			for (String word : filterText.split(" ")) {
				base.append(" AND artist_key||title_key LIKE ? ESCAPE '\\'");
				baseArgs.add("%" + MediaStore.Audio.keyFor(word).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%");
			}
		}
		boolean any = "or".equals(matchMode);
		StringBuilder ruleSql = new StringBuilder();
		ArrayList<String> ruleArgs = new ArrayList<String>();
		ArrayList<Rule> statRules = new ArrayList<Rule>();
		for (Rule rule : rules) {
			int index = rule.fieldIndex();
			if (index == -1) {
				continue;
			}
			if (COLUMNS[index] == null) {
				statRules.add(rule);
				continue;
			}
			SqlFragment fragment = rule.builder().buildSql(new RuleSpec(COLUMNS[index], KEY_COLUMNS[index]), rule.value);
			if (ruleSql.length() > 0) {
				ruleSql.append(any ? " OR " : " AND ");
			}
			ruleSql.append('(').append(fragment.sql).append(')');
			Collections.addAll(ruleArgs, fragment.args);
		}

		// With "any" and statistics rules, a row matches through its id being in the SQL rules'
		// rows or through a statistics rule, so the base rows are read and the SQL rules apart.
		boolean separate = any && !statRules.isEmpty();
		HashSet<Long> sqlIds = null;
		ArrayList<String> args = new ArrayList<String>(baseArgs);
		String where = base.toString();
		if (ruleSql.length() > 0) {
			String ruled = where + " AND (" + ruleSql + ")";
			ArrayList<String> ruledArgs = new ArrayList<String>(baseArgs);
			ruledArgs.addAll(ruleArgs);
			if (separate) {
				sqlIds = new HashSet<Long>();
				Cursor c = MusicUtils.query(ctx, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, ruled,
						ruledArgs.toArray(new String[ruledArgs.size()]), null);
				if (c != null) {
					while (c.moveToNext()) {
						sqlIds.add(c.getLong(0));
					}
					c.close();
				}
			} else {
				where = ruled;
				args = ruledArgs;
			}
		}
		Cursor c = MusicUtils.query(ctx, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS_OUT, where,
				args.toArray(new String[args.size()]), null);
		if (c == null) {
			return emptyCursor();
		}
		Map<String, ?> ratings = ctx.getSharedPreferences("ratings", Context.MODE_PRIVATE).getAll();
		Map<String, ?> playCounts = ctx.getSharedPreferences("playcounts", Context.MODE_PRIVATE).getAll();
		Map<String, ?> lastPlayed = ctx.getSharedPreferences("lastplayed", Context.MODE_PRIVATE).getAll();
		ArrayList<Row> rows = new ArrayList<Row>();
		try {
			while (c.moveToNext()) {
				Row row = new Row();
				row.values = new Object[COLUMNS_OUT.length];
				for (int i = 0; i < COLUMNS_OUT.length; i++) {
					int t = c.getType(i);
					row.values[i] = t == Cursor.FIELD_TYPE_INTEGER ? (Object) Long.valueOf(c.getLong(i)) : c.getString(i);
				}
				String path = c.getString(2);
				row.rating = stat(ratings, path) * RATING_SCALE;
				row.playCount = stat(playCounts, path);
				row.lastPlayed = stat(lastPlayed, path);
				boolean match;
				if (separate) {
					match = sqlIds != null && sqlIds.contains(c.getLong(0));
					for (int i = 0; !match && i < statRules.size(); i++) {
						match = matchesStat(statRules.get(i), row);
					}
				} else {
					// "and", or "or" without statistics rules: every statistics rule must hold.
					match = true;
					for (int i = 0; match && i < statRules.size(); i++) {
						match = matchesStat(statRules.get(i), row);
					}
				}
				if (match) {
					rows.add(row);
				}
			}
		} finally {
			c.close();
		}

		if (sortOrder == PlaylistSortOrder.random) {
			Collections.shuffle(rows);
		} else {
			Collections.sort(rows, new RowComparator(sortOrder, secondarySortOrder));
		}
		MatrixCursor result = new MatrixCursor(COLUMNS_OUT);
		int count = limit > 0 ? Math.min(limit, rows.size()) : rows.size();
		for (int i = 0; i < count; i++) {
			result.addRow(rows.get(i).values);
		}
		return result;
	}

	/** Orders rows by the primary sort order, then the secondary one */
	private static final class RowComparator implements Comparator<Row> {
		private final PlaylistSortOrder primary;
		private final PlaylistSortOrder secondary;

		RowComparator(PlaylistSortOrder primary, PlaylistSortOrder secondary) {
			this.primary = primary;
			this.secondary = secondary;
		}

		private static int compare(PlaylistSortOrder order, Row a, Row b) {
			if (order.sortGroup == 0) {
				return 0;
			}
			String[] clause = order.orderClause.split(" ");
			boolean descending = clause.length > 1 && "DESC".equals(clause[1]);
			int result;
			if (order.sortGroup == SortColumnType.PLAY_STATS) {
				result = Long.compare(statValue(order.columnName, a), statValue(order.columnName, b));
			} else {
				int column = 0;
				for (int i = 0; i < COLUMNS_OUT.length; i++) {
					if (COLUMNS_OUT[i].equals(clause[0])) {
						column = i;
					}
				}
				Object x = a.values[column];
				Object y = b.values[column];
				if (x == null || y == null) {
					result = x == null ? (y == null ? 0 : -1) : 1;
				} else if (x instanceof Long && y instanceof Long) {
					result = ((Long) x).compareTo((Long) y);
				} else {
					result = x.toString().compareTo(y.toString());
				}
			}
			return descending ? -result : result;
		}

		private static long statValue(String column, Row row) {
			return "rating".equals(column) ? row.rating : "play_count".equals(column) ? row.playCount : row.lastPlayed;
		}

		@Override
		public int compare(Row a, Row b) {
			int result = compare(primary, a, b);
			return result != 0 ? result : compare(secondary, a, b);
		}
	}
}
