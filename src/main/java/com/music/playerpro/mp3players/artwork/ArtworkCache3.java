package com.music.playerpro.mp3players.artwork;

import android.support.v4.util.LruCache;

/**
 * Holds at most 3 entries, since LruCache counts each entry as size 1 by default.
 */
final class ArtworkCache3 extends LruCache<Long, RefCountedBitmap> {

    ArtworkCache3() {
        super(3);
    }

    // recycles the bitmap of every entry that leaves the cache
    @Override
    protected void entryRemoved(boolean evicted, Long key, RefCountedBitmap oldValue, RefCountedBitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);

        // Runs on removal and replacement as well as eviction, so a value must not be used after
        // it leaves the cache.
        oldValue.recycle();
    }

}
