/*
 * Compares collation keys for Arrays.binarySearch in AlphabetSectionIndexer; the owner field is
 * not read by compare.
 */
package com.music.playerpro.mp3players;

import java.util.Comparator;

final class KeyComparator implements Comparator
{
	final AlphabetSectionIndexer owner;

	KeyComparator(AlphabetSectionIndexer owner)
	{
		this.owner = owner;
	}

	// Keys where one is a prefix of the other count as equal
	@Override
	public final int compare(Object first, Object second)
	{
		String firstKey = (String)first;
		String secondKey = (String)second;
		int result;

		// For example, "ab" and "abc" compare as 0. An empty key is never treated as a prefix, so
		// "" against "x" compares negative, while "" against "" gives 0.
		if (((firstKey.length() > 0) && (secondKey.startsWith(firstKey))) || ((secondKey.length() > 0) && (firstKey.startsWith(secondKey))))
			result = 0;
		else
			result = firstKey.compareTo(secondKey);

		return result;
	}
}
