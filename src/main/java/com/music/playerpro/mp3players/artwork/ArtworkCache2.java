package com.music.playerpro.mp3players.artwork;

/**
 * The now-playing art of the last three tracks, by track id. A bitmap leaving the cache is
 * recycled once its holders have released it.
 */
public final class ArtworkCache2 {
	private static final ArtworkCache3 cache = new ArtworkCache3();

	private ArtworkCache2() {
	}

	public static RefCountedBitmap get(long trackId) {
		return cache.get(Long.valueOf(trackId));
	}

	public static void put(long trackId, RefCountedBitmap bitmap) {
		cache.put(Long.valueOf(trackId), bitmap);
	}

	public static void clear() {
		cache.evictAll();
	}
}
