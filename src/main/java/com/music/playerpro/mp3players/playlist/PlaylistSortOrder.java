/*
 * Each constant carries a sort group, the column it sorts on and the ORDER BY text; ascending and
 * descending variants share a column and differ only in the clause.
 */
package com.music.playerpro.mp3players.playlist;

/** Sort order for the tracks in a playlist */
public enum PlaylistSortOrder {
	/**
	 * random has group 0 and null column and clause, so code using these fields must cope with no
	 * ORDER BY.
	 */
	random(0, null, null),
	/**
	 * The title, album and artist orders sort on the *_key column rather than the display column.
	 */
	title(SortColumnType.MEDIA_STORE, "title", "title_key"),
	album(SortColumnType.MEDIA_STORE, "album", "album_key"),
	artist(SortColumnType.MEDIA_STORE, "artist", "artist_key"),
	highestrating(SortColumnType.PLAY_STATS, "rating", "rating DESC"),
	lowestrating(SortColumnType.PLAY_STATS, "rating", "rating ASC"),
	mostrecentlyplayed(SortColumnType.PLAY_STATS, "last_played", "last_played DESC"),
	leastrecentlyplayed(SortColumnType.PLAY_STATS, "last_played", "last_played ASC"),
	mostoftenplayed(SortColumnType.PLAY_STATS, "play_count", "play_count DESC"),
	leastoftenplayed(SortColumnType.PLAY_STATS, "play_count", "play_count ASC"),
	mostrecentlyadded(SortColumnType.MEDIA_STORE, "date_added", "date_added DESC"),
	leastrecentlyadded(SortColumnType.MEDIA_STORE, "date_added", "date_added ASC"),
	tracknum(SortColumnType.MEDIA_STORE, "track", "track");

	public int sortGroup;
	public String columnName;
	public String orderClause;

	private PlaylistSortOrder(int sortGroup, String columnName, String orderClause) {
		this.sortGroup = sortGroup;
		this.columnName = columnName;
		this.orderClause = orderClause;
	}
}
