/*
 * Maps between cursor rows and alphabet letters for a fast-scroll index, comparing values by their
 * MediaStore.Audio.keyFor collation keys. The constructor builds one letter and one key per
 * alphabet character and registers itself as a DataSetObserver on the cursor.
 * getPositionForSection binary-searches the cursor for the first row of a section, so the rows
 * must be sorted by the key of sortColumn. getSectionForPosition either binary-searches the
 * section keys or searches outward from the last section found. Both lookups are cached, and a
 * cursor swap or a data change clears both caches and lastSection.
 */
package com.music.playerpro.mp3players;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.provider.MediaStore;
import android.util.SparseIntArray;
import android.widget.SectionIndexer;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AlphabetSectionIndexer extends DataSetObserver implements SectionIndexer
{
	protected Cursor cursor;
	protected final int sortColumn;
	protected final CharSequence alphabet;
	/**
	 * Keyed by alphabet character; holds the row that getPositionForSection found for that letter.
	 */
	private final SparseIntArray positionCache;
	private final String[] sections;
	private final String[] sortKeys;
	private final Map keyMap;
	/**
	 * True only when every section key is strictly greater than the one before it; only then can
	 * getSectionForPosition use Arrays.binarySearch.
	 */
	private final boolean sortedAlphabet;
	private final int alphabetLength;
	/**
	 * Section returned by the last uncached lookup, or -1 when there is none; the outward search
	 * starts from it.
	 */
	private int lastSection;
	/**
	 * Maps a row position to its section and is capped at 100 entries by SectionCache.
	 */
	private LinkedHashMap sectionCache = new SectionCache(this);
	private Comparator keyComparator = new KeyComparator(this);

	public AlphabetSectionIndexer(Cursor cursor, int sortColumn, CharSequence alphabet)
	{
		this.cursor = cursor;
		this.sortColumn = sortColumn;
		this.alphabet = alphabet;
		this.alphabetLength = alphabet.length();
		this.sections = new String[this.alphabetLength];
		this.sortKeys = new String[this.alphabetLength];
		this.keyMap = new HashMap();
		boolean ascending = true;

		for (int i = 0; i < this.alphabetLength; i++)
		{
			String letter = Character.toString(alphabet.charAt(i));
			String key = MediaStore.Audio.keyFor(letter);

			// Strictly ascending keys allow a binary search in getSectionForPosition
			if (i > 0)
			{
				// Once one pair fails to ascend, ascending stays false for every later letter.
				if ((ascending) && (this.sortKeys[(i - 1)].compareTo(key) < 0))
					ascending = true;
				else
					ascending = false;
			}

			this.sections[i] = letter;
			this.sortKeys[i] = key;
			this.keyMap.put(letter, key);
		}

		this.sortedAlphabet = ascending;
		this.positionCache = new SparseIntArray(this.alphabetLength);

		if (cursor != null)
			cursor.registerDataSetObserver(this);

		this.lastSection = -1;
	}

	/**
	 * Returns 0 when the value key starts with the section's key, so "beatles" matches section
	 * "B"; an empty section key never matches by prefix and falls back to plain ordering.
	 */
	private int compareWithKey(String key, String section)
	{
		int result;
		String sectionKey = (String)this.keyMap.get(section);

		if ((sectionKey.length() > 0) && (key.startsWith(sectionKey)))
			result = 0;
		else
			result = key.compareTo(sectionKey);

		return result;
	}

	public final void changeCursor(Cursor newCursor)
	{
		if (this.cursor != null)
			this.cursor.unregisterDataSetObserver(this);

		this.cursor = newCursor;

		if (newCursor != null)
			this.cursor.registerDataSetObserver(this);

		this.positionCache.clear();
		this.sectionCache.clear();
		this.lastSection = -1;
	}

	@Override
	public final int getPositionForSection(int section)
	{
		int position = 0;
		SparseIntArray cache = this.positionCache;
		Cursor cursor = this.cursor;

		// Section 0, a null cursor or a negative section returns row 0 without moving the cursor;
		// a section past the end is clamped to the last letter.
		if ((cursor != null) && (this.alphabet != null) && (section > 0))
		{
			if (section >= this.alphabetLength)
				section = this.alphabetLength - 1;

			// The search moves the cursor, so its position is saved here and restored before
			// returning.
			int savedPosition = cursor.getPosition();
			int count = cursor.getCount();
			char letter = this.alphabet.charAt(section);
			String targetSection = this.sections[section];
			int end;
			int start;
			position = cache.get(letter, -2147483648);

			// A negative cached value is used as the upper bound of the search
			if (-2147483648 != position)
			{
				if (position >= 0)
					return position;

				end = -position;
			}
			else
				end = count;

			int previous;

			// Because the rows are sorted, the previous letter's cached row is a lower bound for
			// this one.
			if ((section > 0) && ((previous = cache.get(this.alphabet.charAt(section - 1), -2147483648)) != -2147483648))
				start = Math.abs(previous);
			else
				start = 0;

			int pivot = (end + start) / 2;

			// Binary search for the first row whose key falls into the section
			while (pivot < end)
			{
				cursor.moveToPosition(pivot);
				String value = cursor.getString(this.sortColumn);

				// A null value steps the pivot back one row; at row 0 the search stops and returns
				// 0.
				if (value == null)
				{
					if (pivot != 0)
					{
						pivot--;

						continue;
					}

					break;
				}

				int diff;
				String valueKey = MediaStore.Audio.keyFor(value);
				String sectionKey = (String)this.keyMap.get(targetSection);

				if ((sectionKey.length() > 0) && (valueKey.startsWith(sectionKey)))
					diff = 0;
				else
					diff = valueKey.compareTo(sectionKey);

				if (diff != 0)
				{
					if (diff < 0)
					{
						start = pivot + 1;

						// When the section key sorts after every row, the result is count. For
						// example, with 10 rows all sorting before it, pivot ends at 10.
						if (start >= count)
						{
							pivot = count;

							break;
						}
					}
					else
					{
						end = pivot;
					}

					pivot = (start + end) / 2;

					continue;
				}

				// On a match the search keeps narrowing to the left until start equals pivot, so
				// the first matching row is returned. For example, with start 0 and end 8, a match
				// at 4 sets end to 4 and tries 2 next.
				if (start != pivot)
				{
					end = pivot;
					pivot = (start + end) / 2;

					continue;
				}
				else
					break;
			}

			// The result is cached even when no row matched, so a repeat call for the same letter
			// skips the search.
			cache.put(letter, pivot);
			cursor.moveToPosition(savedPosition);
			position = pivot;
		}

		return position;
	}

	@Override
	public final int getSectionForPosition(int position)
	{
		int section = 0;
		Integer cacheKey = Integer.valueOf(position);
		Integer cached = (Integer)this.sectionCache.get(cacheKey);

		if (cached != null)
			section = cached.intValue();
		else
		{
			int savedPosition = this.cursor.getPosition();

			// For an out-of-range position moveToPosition fails, and section 0 is returned without
			// being cached.
			if (this.cursor.moveToPosition(position))
			{
				String value = this.cursor.getString(this.sortColumn);
				this.cursor.moveToPosition(savedPosition);
				String valueKey = MediaStore.Audio.keyFor(value);

				if (!this.sortedAlphabet)
				{
					int center;

					if (this.lastSection >= 0)
						center = this.lastSection;
					else
						center = 0;

					int offset = 0;

					// Searches outward from the last section found
					while (true)
					{
						boolean exhausted = true;
						// Offset 0 checks only the center; each later step checks center plus
						// offset and then center minus offset. The loop ends with section 0 once
						// both indices are out of range.
						int above = center + offset;

						if (above < this.alphabetLength)
						{
							if (this.compareWithKey(valueKey, this.sections[above]) == 0)
							{
								section = above;

								break;
							}

							exhausted = false;
						}

						int below = center - offset;

						if ((below >= 0) && (offset > 0))
						{
							if (this.compareWithKey(valueKey, this.sections[below]) == 0)
							{
								section = below;

								break;
							}

							exhausted = false;
						}

						if (exhausted)
							break;

						offset++;
					}
				}
				else
				{
					// KeyComparator treats prefix keys as equal, so a value whose key starts with
					// a section key finds that section. A miss leaves section 0.
					int found = Arrays.binarySearch(this.sortKeys, valueKey, this.keyComparator);

					if (found >= 0)
						section = found;
				}

				this.sectionCache.put(cacheKey, section);
				this.lastSection = section;
			}
		}

		return section;
	}

	@Override
	public final Object[] getSections()
	{
		return this.sections;
	}

	@Override
	public final void onChanged()
	{
		super.onChanged();
		// Cached rows and sections no longer match the data, so all of them are dropped.
		this.positionCache.clear();
		this.sectionCache.clear();
		this.lastSection = -1;
	}

	@Override
	public final void onInvalidated()
	{
		super.onInvalidated();
		this.positionCache.clear();
		this.sectionCache.clear();
		this.lastSection = -1;
	}
}
