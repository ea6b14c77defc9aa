/*
 * Runs a background thread that walks outward from a center row of the composer list. For each
 * artist whose art is not cached at the configured size, it hands an art-update Intent to an
 * ArtworkServiceConnection. The UI side feeds the thread through a blocking queue: loadCursor
 * posts a snapshot of ids and names, and updatePosition posts a new center. run consumes these,
 * checks two offsets per pass until it reaches windowSize, then blocks on the queue. stopped and
 * enabled are volatile because other threads write them, and stop() needs start() to have created
 * the thread.
 */
package com.music.playerpro.mp3players.composer;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkServiceConnection;

import java.util.concurrent.LinkedBlockingQueue;

final class ArtworkPrefetcher implements Runnable {

  private final Context context;
  private final String threadName;
  private final ArtworkServiceConnection artworkStore;
  private volatile boolean stopped;
  private volatile boolean enabled;
  private Thread thread;
  /**
   * Upper bound of the outward scan, and also the lowest center used when the list is longer than
   * the window.
   */
  private final int windowSize;
  private final int size;
  private final BitmapFactory.Options decodeOptions;
  private final LinkedBlockingQueue queue;
  /**
   * Row count on the UI side; it stays -1 until a cursor is loaded.
   */
  private int totalCount;
  /**
   * Last center posted; a repeat of the same value is not queued again.
   */
  private int currentPosition;
  private long[] songIds;
  private String[] artistNames;
  /**
   * Worker-side row count, taken from the snapshot array's length; it bounds every index that
   * checkArtwork accepts.
   */
  private int trackCount;

  public ArtworkPrefetcher(Context context, String threadName, int size,
                           boolean enabled) {
    this.context = context;
    this.threadName = threadName;
    this.stopped = false;
    this.currentPosition = -1;
    this.totalCount = -1;
    this.queue = new LinkedBlockingQueue();

    this.decodeOptions = new BitmapFactory.Options();
    // The RGB_565 decode options and 32 KB temp buffer are reused by every check on the worker
    // thread.
    this.decodeOptions.inTempStorage = new byte[32768];
    this.decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;

    this.size = size;
    // number of artworks of this size that fit into the cache, kept between 12 and 40
    int fitting = (int) (ArtworkCache.getMaxCacheSize() / (size * size * 4));
    // Example: a cache maximum of 4,000,000 and size 100 gives 4,000,000 / 40,000 = 100 fitting
    // artworks, which is clamped to 40.
    if (fitting < 12)
      this.windowSize = 12;
    else if (fitting > 40)
      this.windowSize = 40;
    else {
      this.windowSize = fitting;
    }
    this.enabled = enabled;
    this.artworkStore = new ArtworkServiceConnection();
  }

  /**
   * Queues a fetch only for an in-range index whose art cannot be loaded from the cache, and only
   * while enabled. Offsets that fall past either end of the list are skipped here, so the scan
   * needs no bounds math. The id extra is always -1, which leaves the artist name as the key.
   */
  private void checkArtwork(int index) {
    if ((index >= 0) && (index < this.trackCount) && (ArtworkCache.loadArtistBitmap(null, this.artistNames[index], this.size, this.size, this.decodeOptions) == null) && (this.enabled)) {
      Intent intent = new Intent();
      intent.setAction("com.music.playerpro.mp3players.artistartupdate");
      intent.putExtra("artist", this.artistNames[index]);
      intent.putExtra("artistid", -1L);
       this.artworkStore.enqueue(this.context, intent);
    }
  }

  /**
   * Synchronized so two callers cannot start two threads; it does nothing once stopped or already
   * started.
   */
  public final synchronized void start() {
    if ((!this.stopped) && (thread == null)) {
      this.thread = new Thread(this, this.threadName);
      this.thread.start();
    }
  }

  /**
   * When the list is longer than the window, the center is clamped to
   * windowSize..totalCount-windowSize; otherwise it is 0. Example: window 12 and 100 rows turn 95
   * into 88 and 3 into 12. With 20 rows the second clamp wins and every position becomes 12.
   */
  public final void updatePosition(int position) {
    if (this.totalCount > this.windowSize) {
      if (position > this.totalCount - this.windowSize)
        position = this.totalCount - this.windowSize;
      if (position < this.windowSize)
        position = this.windowSize;
    } else
    position = 0;
    if (position != this.currentPosition) {
      this.queue.add(new QueueItem(Integer.valueOf(position)));
      this.currentPosition = position;
    }
  }

  public final void loadCursor(Cursor cursor) {
    if (cursor != null) {
      // Resetting the center with the new count makes the next updatePosition compare against the
      // new list.
      this.totalCount = cursor.getCount();
      if (this.totalCount > this.windowSize)
        this.currentPosition = this.windowSize;
      else {
        this.currentPosition = 0;
      }
      // Column 0 is read as the id and column 1 as the artist name, so the cursor's projection
      // must follow that order.
      long[] ids = new long[this.totalCount];
      String[] names = new String[this.totalCount];
      if (cursor.moveToFirst()) {
        int i = 0;
        do {
          ids[i] = cursor.getLong(0);
          names[i] = cursor.getString(1);
          i++;
        }
        while (cursor.moveToNext());
      }
      // The arrays are copied out here, so the worker thread never touches the cursor.
      this.queue.add(new QueueItem(ids, names));
    }
  }

  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * The flag is set before the interrupt, so the worker, woken from take(), sees it and leaves the
   * loop.
   */
  public final void stop() {
    this.stopped = true;
    this.thread.interrupt();
  }

  @Override
  public final void run() {
    // offset starts at windowSize and center at -1, so the first pass blocks until a snapshot or a
    // position arrives.
    int offset = windowSize;
    int center = -1;
    QueueItem item = null;
    while (!this.stopped) {
      if (item == null)
        item = (QueueItem) this.queue.poll();
      if (item != null) {
        switch (item.type) {
          case 0:
            // A new snapshot restarts the scan at offset 0 around its default center.
            this.songIds = (long[])item.payload;
            this.artistNames = ((String[])item.extra);
            this.trackCount = this.songIds.length;
            if (this.trackCount > this.windowSize)
              center = this.windowSize;
            else {
              center = 0;
            }
            offset = 0;
            break;
          case 1:
            // A position restarts the scan around the new center. If it arrives before any
            // snapshot, every check is skipped because trackCount is still 0.
            center = ((Integer)item.payload).intValue();
            offset = 0;
            break;
          default:
            break;
        }
        // Clearing item makes the next pass poll again, so a newer queued item replaces the
        // current scan before it finishes.
        item = null;
      }
      if ((center < 0) || (offset >= this.windowSize)) {
        try {
          // An interrupt leaves item null, and the loop goes back to recheck stopped.
          item = (QueueItem) this.queue.take();
        } catch (InterruptedException e) {
        }
        continue;
      }

      // check two steps outward from the center on each pass
      int step = 0;
      while (step < 2) {
        // At offset 0 both calls check the center itself. Example: with center 12 the first pass
        // checks 12, 12, 11, 13 and the next pass 10, 14, 9, 15.
        checkArtwork(center - offset);
        checkArtwork(center + offset);
        offset++;
        step++;
      }
    }
    // The connection is unbound on the worker thread, after the loop ends.
    this.artworkStore.unbind(this.context);
  }
}
