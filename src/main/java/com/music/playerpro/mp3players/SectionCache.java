package com.music.playerpro.mp3players;

import java.util.LinkedHashMap;
import java.util.Map;

final class SectionCache extends LinkedHashMap
{
	final AlphabetSectionIndexer owner;

	SectionCache(AlphabetSectionIndexer owner)
	{
		// Access order true makes each get refresh its entry, so eviction drops the least recently
		// read entry.
		super(16, 0.75F, true);
		this.owner = owner;
	}

	// Keeps at most 100 entries, dropping the least recently used
	@Override
	protected final boolean removeEldestEntry(Map.Entry eldest)
	{
		if (this.size() > 100)
			return true;
		else
			return false;
	}
}
