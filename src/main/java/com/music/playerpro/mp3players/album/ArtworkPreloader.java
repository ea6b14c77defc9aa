/*
 * Warms the artwork cache around the visible part of the album list on a worker thread. setCursor
 * queues a snapshot of album ids, and setPreloadPosition queues a clamped centre row. The worker
 * owns the id array and sweeps outward from the centre, asking the service connection to fetch
 * each album not yet cached. It checks the queue between steps, so a newer message restarts the
 * sweep. stop ends the thread, which then unbinds the connection.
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

final class ArtworkPreloader implements Runnable {

	private final static int MESSAGE_SET_CURSOR = 0;
	private final static int MESSAGE_SCROLL = 1;
	// whether missing artwork may be fetched from the internet
	private volatile boolean enabled;
	// thread state
	private volatile boolean stopped;
	private final int windowSize;
	private final String threadName;
	private int preloadPosition;
	private int cursorSize;
	private int artSize;
	private long[] albumIds;
	private int albumCount;
	private final Context context;
	// message queue
	private final LinkedBlockingQueue requestQueue;
	private final BitmapFactory.Options decodeOptions;
	private Thread worker;
	private final ArtworkServiceConnection artCache;

	public ArtworkPreloader(final Context context, final String threadName,
			final int artSize, final boolean enabled) {
		this.context = context;
		this.threadName = threadName;
		this.stopped = false;
		this.preloadPosition = -1;
		this.cursorSize = -1;
		this.requestQueue = new LinkedBlockingQueue();
		this.decodeOptions = new BitmapFactory.Options();
		// A reused 32 KiB decode buffer and 16-bit RGB_565 bitmaps. Only the worker thread decodes
		// with these options.
		this.decodeOptions.inTempStorage = new byte[32768];
		this.decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		this.artSize = artSize;
		// Rows to preload on each side, from how many artSize-square bitmaps at 4 bytes per pixel
		// fit in the cache, clamped to 12..20. For example, artSize 200 costs 160000 bytes, so a
		// 4194304-byte cache gives 26, which is cut to 20.
		int windowSize = (int) (ArtworkCache.getMaxCacheSize() / (artSize * artSize * 4));
		if (windowSize < 12) {
			this.windowSize = 12;
		} else if (windowSize > 20) {
			this.windowSize = 20;
		} else {
			this.windowSize = windowSize;
		}
		this.enabled = enabled;
		this.artCache = new ArtworkServiceConnection();
	}

	private void preloadAt(final int position) {
		if (position >= 0 && position < albumCount
				&& ArtworkCache.getArtworkBitmap(context, Long.valueOf(albumIds[position]),
						artSize, artSize, decodeOptions) == null) {
			Intent intent = new Intent();
			intent.setAction("com.music.playerpro.mp3players.albumartupdate");
			intent.putExtra("albumid", albumIds[position]);
			intent.putExtra("internet", enabled);
			artCache.enqueue(context, intent);
		}
	}

	/**
	 * Starts the worker only once; later calls, and any call after stop, do nothing.
	 */
	public synchronized final void start() {
		if (!stopped && worker == null) {
			worker = new Thread(this, threadName);
			worker.start();
		}
	}

	public final void setPreloadPosition(final int position) {
		int newPosition = 0;
		// Centres are kept between windowSize and cursorSize - windowSize. With 100 rows and a
		// window of 20, row 95 becomes 80 and row 5 becomes 20. A list no longer than the window
		// always uses 0, and only a changed centre is queued.
		if (cursorSize > windowSize) {
			if (position > cursorSize - windowSize) {
				newPosition = cursorSize - windowSize;
			} else {
				newPosition = position;
			}
			if (newPosition < windowSize) {
				newPosition = windowSize;
			}
		} else {
			newPosition = 0;
		}
		if (newPosition != preloadPosition) {
			requestQueue.add(new QueueEntry(MESSAGE_SCROLL,
					Integer.valueOf(newPosition)));
			preloadPosition = newPosition;
		}
	}

	public final void setCursor(final Cursor cursor) {
		if (cursor != null) {
			cursorSize = cursor.getCount();
			if (cursorSize > windowSize) {
				preloadPosition = windowSize;
			} else {
				preloadPosition = 0;
			}
			long[] albumIds = new long[cursorSize];
			// Column 0 of each row is taken as the album id, and the cursor is left on its last
			// row.
			if (cursor.moveToFirst()) {
				int i = 0;
				while (true) {
					albumIds[i++] = cursor.getLong(0);
					if (!cursor.moveToNext())
						break;
				}
			}
			requestQueue.add(new QueueEntry(MESSAGE_SET_CURSOR, albumIds));
		}
	}

	public final void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	public synchronized final void stop() {
		stopped = true;
		if (worker != null) {
			worker.interrupt();
		}
	}

	public final void run() {
		QueueEntry entry;
		int what;
		int pointer = -1;
		int preloadRange = windowSize;
		entry = null;
		while (!stopped) {
			// take a pending request without blocking
			if (entry == null) {
				entry = (QueueEntry) requestQueue.poll();
			}
			if (entry != null) {
				what = entry.what;
				switch (what) {
				case MESSAGE_SET_CURSOR:
					albumIds = (long[]) entry.payload;
					albumCount = albumIds.length;
					if (albumCount > windowSize) {
						pointer = windowSize;
					} else {
						pointer = 0;
					}
					preloadRange = 0;
					break;

				case MESSAGE_SCROLL:
					pointer = (Integer) entry.payload;
					preloadRange = 0;
					break;

				default:
					break;
				}
				entry = null;
			}
			// preload two steps outward around the current position
			if (pointer >= 0 && preloadRange < windowSize) {
				// Each pass covers two rings, pointer ± preloadRange, then loops back to check the
				// queue. With pointer 20 and window 20 the requests go 20 twice, then 19 and 21,
				// then 18 and 22, down to 1 and up to 39. preloadAt skips positions outside the id
				// array.
				for (int i = 2; i > 0; i--) {
					preloadAt(pointer - preloadRange);
					preloadAt(pointer + preloadRange);
					preloadRange++;
				}
				continue;
			}
			// nothing left to preload: wait for the next request
			try {
				// Blocks until the next message arrives. stop interrupts this wait, and the loop
				// then exits because stopped is set.
				entry = (QueueEntry) requestQueue.take();
			} catch (InterruptedException exception) {
			}
		}
		artCache.unbind(context);
	}
}
