/*
 * Orders row arrays for a sort. When the column is 2 or 3, that column's Comparable values decide
 * first. Ties, and every other column choice, fall back to comparing the keyFor keys of the column
 * 1 strings. descending negates the outcome.
 */
package com.music.playerpro.mp3players;

import android.provider.MediaStore;

import java.util.Comparator;

final class ColumnComparator implements Comparator
{
	private final int column;
	private final boolean descending;

	public ColumnComparator(int column, boolean descending)
	{
		this.column = column;
		this.descending = descending;
	}

	// Compares rows by the chosen column, falling back to the key of column 1
	@Override
	public final int compare(Object first, Object second)
	{
		Object[] firstRow = (Object[])first;
		Object[] secondRow = (Object[])second;
		int diff = 0;

		// For any other column its values are ignored, and the order comes from the column 1 key
		// alone.
		if ((this.column == 2) || (this.column == 3))
			diff = ((Comparable)firstRow[this.column]).compareTo(secondRow[this.column]);

		if (diff == 0)
			diff = MediaStore.Audio.keyFor((String)firstRow[1]).compareTo(MediaStore.Audio.keyFor((String)secondRow[1]));

		int result;

		if (this.descending)
			result = -diff;
		else
			result = diff;

		return result;
	}
}
