/*
 * Value key made of a list index and a track id; two keys are equal only when both fields match.
 */
package com.music.playerpro.mp3players;

public final class TrackKey
{
	public int index;
	public long id;

	public TrackKey(int index, long id)
	{
		this.index = index;
		this.id = id;
	}

	@Override
	public final boolean equals(Object other)
	{
		boolean equal;

		if (this == other)
			equal = true;
		else
		{
			if (!(other instanceof TrackKey))
				equal = false;
			else
			{
				TrackKey key = (TrackKey)other;

				if ((key.index == this.index) && (key.id == this.id))
					equal = true;
				else
					equal = false;
			}
		}

		return equal;
	}

	@Override
	public final int hashCode()
	{
		// Mixes the fields as 17 * 31 + index, times 31, plus the id folded to 32 bits. For
		// example, index 0 and id 5 give 527 * 31 + 5 = 16342.
		return ((527 + this.index) * 31 + (int)(this.id ^ this.id >>> 32));
	}
}
