/*
 * Warms the artwork cache on a background thread around the list's current scroll position.
 * Callers hand over album ids and positions through a message queue, so only the worker thread
 * touches trackIds and trackCount. The worker spirals outward from the newest position and asks
 * the artwork service for each album whose bitmap is not cached. Once the window is covered, it
 * blocks on the queue. stop sets a flag and interrupts the thread, which then unbinds the service.
 */
package com.music.playerpro.mp3players.album;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkServiceConnection;

import java.util.concurrent.LinkedBlockingQueue;

final class ArtworkPreloader2 implements Runnable {
  private final BitmapFactory.Options decodeOptions;
  private final Context context;
  private final int targetSize;
  private final ArtworkServiceConnection downloader;
  private final LinkedBlockingQueue requestQueue;
  private int trackCount;
  private long trackIds[];
  private Thread thread;
  private String threadName;
  private int currentPosition;
  private int totalCount;
  private final int windowSize;
  /**
   * volatile because callers write it and the worker loop reads it.
   */
  private volatile boolean stopped;
  private volatile boolean internetEnabled;

  public ArtworkPreloader2(Context context, String threadName, int targetSize, boolean internetEnabled) {
    this.context = context;
    this.threadName = threadName;
    stopped = false;
    currentPosition = -1;
    totalCount = -1;
    requestQueue = new LinkedBlockingQueue();
    decodeOptions = new BitmapFactory.Options();
    // The 32 KB decode buffer is reused across decodes, and RGB_565 uses 2 bytes per pixel.
    decodeOptions.inTempStorage = new byte[32 * 1024];
    decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    this.targetSize = targetSize;

    // Counts how many target-size bitmaps at 4 bytes per pixel fit in the cache, clamped to
    // 12..40. Example: a 4,194,304-byte cache and targetSize 128 give 64, so the window is 40.
    int cacheCount = (int) (ArtworkCache.getMaxCacheSize() / (targetSize * targetSize * 4));
    if (cacheCount < 12) {
      windowSize = 12;
    } else if (cacheCount > 40) {
      windowSize = 40;
    } else {
      windowSize = cacheCount;
    }

    this.internetEnabled = internetEnabled;
    downloader = new ArtworkServiceConnection();
  }

  private void sendArtworkUpdate(int position) {
    // Positions past either end of the id array are skipped, so the spiral needs no bounds checks
    // of its own.
    if (position < 0 || position >= this.trackCount) {
      return;
    }

    long albumId = trackIds[position];

    // Only albums with no cached bitmap at the target size are queued for the service.
    if (ArtworkCache.getArtworkBitmap(context, Long.valueOf(albumId), targetSize, targetSize, decodeOptions) == null) {
      Intent intent = new Intent();

      intent.setAction("com.music.playerpro.mp3players.albumartupdate");
      intent.putExtra("albumid", trackIds[position]);
      intent.putExtra("internet", internetEnabled);

      downloader.enqueue(context, intent);
    }
  }

  public final synchronized void start() {
    // Starts at most one thread, and never after stop.
    if (!stopped && thread == null) {
      thread = new Thread(this, this.threadName);

      thread.start();
    }
  }

  public final void setCurrentPosition(int position) {
    // Clamps the position so the window stays inside the list. Example: with 100 albums and a
    // window of 12, 95 becomes 88 and 5 becomes 12; a list of 12 or fewer always uses 0. Only a
    // changed position is queued.
    if (totalCount > windowSize) {
      if (position > totalCount - windowSize) {
        position = totalCount - windowSize;
      }

      if (position < windowSize) {
        position = windowSize;
      }
    } else {
      position = 0;
    }

    if (position != currentPosition) {
      requestQueue.add(new PreloadMessage(1, position));

      currentPosition = position;
    }
  }

  public final void setCursor(Cursor cursor) {
    if (cursor != null) {
      totalCount = cursor.getCount();
      // Mirrors the starting position the worker picks for a new id list, so later
      // setCurrentPosition calls compare against it.
      currentPosition = totalCount > windowSize ? windowSize : 0;

      // Ids come from column 0 and are copied on the caller's thread; the cursor is left past its
      // last row.
      long[] idsCopy = new long[totalCount];

      boolean success = cursor.moveToFirst();
      int i = 0;

      while (success) {
        idsCopy[i++] = cursor.getLong(0);

        success = cursor.moveToNext();
      }

      requestQueue.add(new PreloadMessage(0, idsCopy));
    }
  }

  public final void setInternetEnabled(boolean internetEnabled) {
    this.internetEnabled = internetEnabled;
  }

  public final synchronized void stop() {
    stopped = true;

    if (this.thread != null) {
      this.thread.interrupt();
    }
  }

  @Override
  public final void run() {
    int position = -1;
    // Starting at windowSize means nothing is sent until the first message arrives.
    int inc = windowSize;
    PreloadMessage msg = null;

    while (true) {
      if (stopped) {
        break;
      }

      // A message taken while blocked is kept and handled here on the next pass; otherwise the
      // queue is polled without waiting between passes.
      if (msg == null) {
        msg = (PreloadMessage) requestQueue.poll();
      }

      if (msg != null) {
        switch (msg.kind) {
          case 0:
            trackIds = (long []) msg.payload;
            trackCount = trackIds.length;
            // A new id list or position restarts the spiral at offset 0.
            position = trackCount > windowSize ? windowSize : 0;
            inc = 0;
            break;
          case 1:
            position = (Integer) msg.payload;
            inc = 0;
            break;
        }

        msg = null;
      }

      // Each pass requests offsets inc and inc+1 on both sides, then raises inc by 2, so a new
      // message can cut in after every pass. With windowSize 12, offsets 0 through 11 are covered,
      // and offset 0 is requested twice.
      if (position >= 0 && inc < windowSize) {
        sendArtworkUpdate(position - inc);
        sendArtworkUpdate(position + inc);

        ++inc;

        sendArtworkUpdate(position - inc);
        sendArtworkUpdate(position + inc);

        ++inc;

        continue;
      } else {
        // The interrupt from stop lands here; the loop then sees the stopped flag and exits.
        try {
          msg = (PreloadMessage) requestQueue.take();
        } catch (InterruptedException e) {
          // ignore
        }
      }
    }

    // Reached only after stop, once the loop exits.
    downloader.unbind(context);
  }
}
