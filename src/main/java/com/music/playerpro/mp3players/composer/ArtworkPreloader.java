/*
 * Runs one background thread that walks outward from a requested list position and loads each
 * composer's art into the cache. When notify is on, it asks an art service to fetch any art that
 * is missing. Callers talk to the thread only through the request queue: setCursor queues a copy
 * of the ids and names (type 0), and setPosition queues a clamped center (type 1). Only the thread
 * writes ids, names and count. stop relies on the thread that start created; the loop then exits
 * and unbinds the updater.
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

final class ArtworkPreloader implements Runnable {
    /**
     * Rows checked on each side of the center, clamped in the constructor to 12–20.
     */
    private final int preloadCount;
    private final int artSize;
    private final Context context;
    private final String threadName;
    /**
     * Volatile because stop writes it on the caller's thread while run reads it on the worker.
     */
    private volatile boolean stopped;
    /**
     * Center most recently queued, so repeated setPosition calls with the same value queue
     * nothing.
     */
    private int lastRequested;
    /**
     * Stays -1 until setCursor runs, which makes setPosition send 0.
     */
    private int rowCount;
    private long[] ids;
    private String[] names;
    private final LinkedBlockingQueue requests;
    private final BitmapFactory.Options decodeOptions;
    private Thread thread;
    private final ArtworkServiceConnection updater;
    
    private volatile boolean notifyEnabled;
    /**
     * Stays 0 until the first type-0 item is taken, so checkArtist ignores every index before
     * then.
     */
    private int count;

    public ArtworkPreloader(final Context context, final String name,
            final int size, boolean notify) {
        this.context = context;
        this.threadName = name;
        stopped = false;
        lastRequested = -1;
        rowCount = -1;
        requests = new LinkedBlockingQueue();
        decodeOptions = new BitmapFactory.Options();
        // One decode buffer is reused for every bitmap, which works because only the worker thread
        // decodes.
        decodeOptions.inTempStorage = new byte[32768];
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        artSize = size;
        // Example: a 4,194,304-byte cache with size 200 gives 4194304 / 160000 = 26, which is
        // clamped to 20; with size 400 it gives 6, which is raised to 12.
        final int remainder = (int) (ArtworkCache.getMaxCacheSize() / (size * size * 4));
        if (remainder < 12) {
            preloadCount = 12;
        } else if (remainder > 20) {
            preloadCount = 20;
        } else {
            preloadCount = (int) remainder;
        }
        notifyEnabled = notify;
        updater = new ArtworkServiceConnection();
    }

    /**
     * Indices outside 0..count-1 are skipped, so the walk may run past either end of the list. Art
     * is looked up by name alone, the same key the adapter uses. A miss with notify on queues a
     * fetch with id -1.
     */
    private void checkArtist(final int index) {
        if (index >= 0 && index < count) {
            final Bitmap bm = ArtworkCache.loadArtistBitmap(null, names[index],
                    artSize, artSize, decodeOptions);
            if (bm == null && notifyEnabled) {
                Intent fetchIntent = new Intent();
                fetchIntent
                        .setAction("com.music.playerpro.mp3players.artistartupdate");
                fetchIntent.putExtra("artist", names[index]);
                fetchIntent.putExtra("artistid", -1L);
                updater.enqueue(context, fetchIntent);
            }
        }
    }

    /**
     * Synchronized, and guarded by thread == null, so repeated calls start at most one thread and
     * none after stop.
     */
    public synchronized void start() {
        if (!stopped && thread == null) {
            thread = new Thread(this, threadName);
            thread.start();
        }
    }
    
    /**
     * Example with rowCount 100 and preloadCount 12: position 5 becomes 12, position 95 becomes
     * 88, and position 50 stays 50. Lists no longer than preloadCount, including before any
     * cursor, always send 0.
     */
    public void setPosition(final int position) {
        int count = 0;
        if (rowCount > preloadCount) {
            count = position;
            if (count > rowCount - preloadCount) {
                count = rowCount - preloadCount;
            }
            if (count < preloadCount) {
                count = preloadCount;
            }
        }
        if (count != lastRequested) {
            requests.add(new WorkItem(count));
            lastRequested = count;
        }
    }

    /**
     * Copies column 0 as the id and column 1 as the name, leaving the cursor on its last row. The
     * copies go to the thread through the queue rather than into the fields. A null cursor is
     * ignored, and an empty one sends empty arrays.
     */
    public void setCursor(final Cursor cursor) {
        if (cursor != null) {
            rowCount = cursor.getCount();
            long[] ids = new long[rowCount];
            String[] names = new String[rowCount];
            // Matches the start center that run chooses for a new list, so a setPosition to the
            // same value is not queued again.
            lastRequested = rowCount > preloadCount ? preloadCount : 0;
            if (cursor.moveToFirst()) {
                for (int i = 0; i < rowCount; i++) {
                    ids[i] = cursor.getLong(0);
                    names[i] = cursor.getString(1);
                    cursor.moveToNext();
                }
            }
            requests.add(new WorkItem(ids, names));
        }
    }

    public void setNotify(final boolean notify) {
        notifyEnabled = notify;
    }

    public void stop() {
        stopped = true;
        thread.interrupt();
    }

    @Override
    public void run() {
        int ctr = 0;
        int current = -1;
        WorkItem item = null;
        while (!stopped) {
            // If we don't have any work, get the next queued item
            if (item == null) {
                item = (WorkItem) requests.poll();
            }
            // If we have work, process it
            if (item != null) {
                switch (item.type) {
                    case 0:
                        ids = (long[]) item.value;
                        names = (String[]) item.extra;
                        count = ids.length;
                        ctr = 0;
                        // A new list restarts the walk at this center, the same value setCursor
                        // stored in lastRequested.
                        current = count > preloadCount ? preloadCount : 0;
                        break;
                    case 1:
                        ctr = 0;
                        // A new center resets ctr, so the walk starts over from the middle.
                        current = (int) ((Integer) item.value).intValue();
                        break;
                }
                item = null;
            }
            // If there's no work to do walk the list and make sure the images
            // are preloaded
            if (current >= 0 && ctr < preloadCount) {
                // Each pass checks two rings and then loops back to poll, so a new request is
                // taken within about four lookups. Example with current 50 and preloadCount 12:
                // passes cover 50, then 49 and 51, and so on out to 39 and 61, after which the
                // thread blocks on take.
                int many = 2;
                while (many > 0) {
                    checkArtist(current - ctr);
                    checkArtist(current + ctr);
                    ctr++;
                    many--;
                }
            } else {
                try {
                    // Wait here forever until something else is requested
                    item = (WorkItem) requests.take();
                } catch (InterruptedException ex) {
                    // The loop re-checks the stop flag
                }
            }
        }
        // Reached only after stop, once the interrupt has woken a blocked take.
        updater.unbind(context);
    }
}
