package com.music.playerpro.mp3players;

import java.util.Random;

final class RandomPicker
{
	private Random random = new Random();
	private int lastIndex;

	private RandomPicker()
	{
	}

	RandomPicker(byte unused)
	{
		this();
	}

	// Picks a random index below bound, avoiding the previous pick when there is a choice
	public final int nextNonRepeating(int bound)
	{
		int index;
	
		// Retries until the pick differs from the previous one. A bound of 1 accepts the repeat at
		// once. lastIndex starts at 0, so the first pick also avoids 0. The bound must be
		// positive.
		do
		{
			index = this.random.nextInt(bound);
		}
		while ((index == this.lastIndex) && (bound > 1));

		this.lastIndex = index;

		return index;
	}
}
