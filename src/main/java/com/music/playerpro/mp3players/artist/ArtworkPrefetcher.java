/*
 * Prefetches artist artwork on its own worker thread, spreading outward from a center position in
 * the artist list. Callers feed it through a LinkedBlockingQueue of ArtworkRequests. loadCursor
 * posts a snapshot of ids and names, and setCurrentPosition posts a new center. The worker polls
 * for new requests between chunks, so a new center interrupts a sweep already under way. When art
 * is missing and updates are enabled, it enqueues an artist-art update intent. Call start once to
 * launch the worker, and stop to end it, after which the service connection is unbound.
 */
package com.music.playerpro.mp3players.artist;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkServiceConnection;

import java.util.concurrent.LinkedBlockingQueue;

final class ArtworkPrefetcher implements Runnable {
   private final BitmapFactory.Options decodeOptions;
   private final String threadName;
   private int totalCount;
   private String[] artistNames;
   private int artistCount;
   private final ArtworkServiceConnection notifier;
   private final int sampleSize;
   private final LinkedBlockingQueue requests;
   private volatile boolean updateEnabled;
   private final int windowSize;
   private int currentPosition;
   private final Context context;
   private long[] artistIds;
   private volatile boolean stopped;
   private Thread worker;

   public ArtworkPrefetcher(Context context, String threadName, int size, boolean updateEnabled) {
      this.context = context;
      this.threadName = threadName;
      this.stopped = false;
      this.currentPosition = -1;
      this.totalCount = -1;
      this.requests = new LinkedBlockingQueue();
      this.decodeOptions = new BitmapFactory.Options();
      this.decodeOptions.inTempStorage = new byte[32768];
      this.decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
      this.sampleSize = size;
      // Number of artworks prefetched around the visible position, bounded by available memory
      long maxMemory = ArtworkCache.getMaxCacheSize();
      // The count of cells that fit in the cache at 4 bytes per pixel, kept between 12 and 20. For
      // example, size 200 with 2,000,000 bytes gives 12, and with 4,000,000 bytes gives 25, capped
      // to 20.
      int count = (int)(maxMemory / (size * size * 4));
      if(count < 12) {
         count = 12;
      } else if(count > 20) {
         count = 20;
      }

      this.windowSize = count;
      this.updateEnabled = updateEnabled;
      this.notifier = new ArtworkServiceConnection();
   }

   private void prefetchArtwork(int position) {
      // Out-of-range positions are skipped, which lets the sweep step past either end of the list.
      if(position >= 0 && position < this.artistCount) {
         Bitmap bitmap = ArtworkCache.loadArtistBitmap(Long.valueOf(this.artistIds[position]), this.artistNames[position], this.sampleSize, this.sampleSize, this.decodeOptions);
         if(bitmap == null && this.updateEnabled) {
            Intent intent = new Intent();
            intent.setAction("com.music.playerpro.mp3players.artistartupdate");
            intent.putExtra("artist", this.artistNames[position]);
            intent.putExtra("artistid", this.artistIds[position]);
            this.notifier.enqueue(this.context, intent);
         }
      }

   }

   public synchronized void start() {
      // Launches at most one worker, and never one after stop has been called.
      if(!this.stopped && this.worker == null) {
         this.worker = new Thread(this, this.threadName);
         this.worker.start();
      }

   }

   public void setCurrentPosition(int position) {
      // The center is kept at least windowSize rows from each end. For example, with 100 rows and
      // a window of 12, position 5 becomes 12 and position 95 becomes 88. A list no larger than
      // the window always uses center 0. A request is posted only when the center actually
      // changes.
      if(this.totalCount > this.windowSize) {
         if(position > this.totalCount - this.windowSize) {
            position = this.totalCount - this.windowSize;
         }

         if(position < this.windowSize) {
            position = this.windowSize;
         }
      } else {
         position = 0;
      }

      if(position != this.currentPosition) {
         this.requests.add(new ArtworkRequest(Integer.valueOf(position)));
         this.currentPosition = position;
      }

   }

   /**
    * Reads column 0 as the id and column 1 as the name, so the cursor must have that column order.
    * The arrays are handed to the worker in one request rather than replacing its fields directly.
    */
   public void loadCursor(Cursor cursor) {
      if(cursor != null) {
         int index = 0;
         this.totalCount = cursor.getCount();
         int position;
         if(this.totalCount > this.windowSize) {
            position = this.windowSize;
         } else {
            position = 0;
         }

         this.currentPosition = position;
         long[] ids = new long[this.totalCount];
         String[] names = new String[this.totalCount];
         if(cursor.moveToFirst()) {
            do {
               ids[index] = cursor.getLong(0);
               names[index] = cursor.getString(1);
               ++index;
            } while(cursor.moveToNext());
         }

         this.requests.add(new ArtworkRequest(ids, names));
      }

   }

   public void setUpdateEnabled(boolean enabled) {
      this.updateEnabled = enabled;
   }

   public void stop() {
      this.stopped = true;
      this.worker.interrupt();
   }

   @Override
   public void run() {
      // step starts at windowSize, so no prefetching happens until a request sets a center.
      int step = this.windowSize;
      int center = -1;
      ArtworkRequest request = null;

      while(!this.stopped) {
         if(request == null) {
            request = (ArtworkRequest)this.requests.poll();
         }

         if(request != null) {
            switch(request.type) {
            case 0:
               this.artistIds = (long[])request.payload;
               this.artistNames = (String[])request.extra;
               this.artistCount = this.artistIds.length;
               if(this.artistCount > this.windowSize) {
                  center = this.windowSize;
               } else {
                  center = 0;
               }

               step = 0;
               break;
            case 1:
               center = ((Integer)request.payload).intValue();
               step = 0;
               break;
            default:
               break;
            }

            request = null;
         }

         // Each pass loads center±step for two steps. Step 0 loads the center twice, then center-1
         // and center+1, and so on until step reaches windowSize.
         if(center >= 0 && step < this.windowSize) {
            // Work outward from the center, two steps per pass
            for(int pass = 2; pass > 0; --pass) {
               this.prefetchArtwork(center - step);
               this.prefetchArtwork(center + step);
               ++step;
            }
         } else {
            // With nothing left to sweep, the worker blocks here. An interrupt from stop ends the
            // wait, and the loop then sees stopped and exits.
            try {
               request = (ArtworkRequest)this.requests.take();
            } catch (InterruptedException e) {
               request = null;
            }
         }
      }

      ArtworkServiceConnection connection = this.notifier;
      connection.unbind(this.context);
   }
}
