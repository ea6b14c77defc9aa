/*
 * Loads large artist artwork on one low-priority worker thread and posts each bitmap to the
 * handler as message 456788. Callers enqueue ArtworkRequest objects. The loop keeps only the
 * newest pending request and skips it if it names the same id as the last load, unless it is
 * marked stale. start must run before requests are processed; stop ends the loop by setting the
 * volatile flag and interrupting the blocking take.
 */
package com.music.playerpro.mp3players.artwork;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.music.playerpro.mp3players.artwork.model.ArtworkSize;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public final class ArtworkLoaderThread implements Runnable {
   private ArtworkRequest lastRequest;
   private final Handler handler;
   private final List pending;
   private final LinkedBlockingQueue queue;
   /**
    * Fixed at -1, so loads always use the loadArtistArt overload without a size.
    */
   private final int thumbSize = -1;
   private volatile boolean stopped = false;
   private Thread thread;
   private final Context context;
   private final String threadName;

   public ArtworkLoaderThread(Context context, String threadName, Handler handler) {
      this.handler = handler;
      this.context = context;
      this.threadName = threadName;
      this.queue = new LinkedBlockingQueue();
      this.pending = new ArrayList();
   }

   /**
    * Creates the thread at most once, at priority 1, which is Thread.MIN_PRIORITY.
    */
   public final synchronized void start() {
      if (this.thread == null) {
         this.thread = new Thread(this, this.threadName);
         this.thread.setPriority(1);
         this.thread.start();
      }

   }

   public final void enqueue(ArtworkRequest request) {
      this.queue.add(request);
   }

   /**
    * Starts the thread if needed and loads the last request again (marked stale), for a target that
    * has only now got its size.
    */
   public final void reload() {
      start();
      ArtworkRequest last = this.lastRequest;
      if (last != null) {
         ArtworkRequest again = new ArtworkRequest(last.albumId, last.albumName);
         again.stale = true;
         this.queue.add(again);
      }
   }

   public final synchronized void stop() {
      if (this.thread != null) {
         this.stopped = true;
         this.thread.interrupt();
      }
   }

   public final void run() {
      ArtworkRequest request = null;

      while (!this.stopped) {
         // The request taken at the end of the last pass joins pending, so it competes with
         // anything queued since.
         if (request != null) {
            this.pending.add(request);
         }

         // Only the newest queued request is loaded; older ones are dropped
         this.queue.drainTo(this.pending);
         int size = this.pending.size();
         if (size > 0) {
            // For example, if pending holds ids 5, 7, 7, only the last 7 is kept.
            request = (ArtworkRequest)this.pending.get(size - 1);
            this.pending.clear();
         }

         ArtworkRequest last = this.lastRequest;
         boolean changed;
         if (request != null) {
            if (last == null) {
               changed = true;
            } else if (request.stale || last.albumId != request.albumId) {
               changed = true;
            } else {
               changed = false;
            }
         } else {
            changed = false;
         }

         if (changed) {
            // Removes any earlier bitmap message not yet handled, so only the newest reaches the
            // handler.
            this.handler.removeMessages(456788);
            Bitmap bitmap;
            // An id of -1 skips loading and posts a null bitmap.
            if (request.albumId != -1L) {
               if (this.thumbSize > 0) {
                  bitmap = AlbumArtLoader.loadArtistArt(request.albumId, request.albumName, ArtworkSize.LARGE, this.thumbSize, this.thumbSize);
               } else {
                  bitmap = AlbumArtLoader.loadArtistArt(request.albumId, request.albumName, ArtworkSize.LARGE);
               }
            } else {
               bitmap = null;
            }

            this.lastRequest = request;
            Message message = this.handler.obtainMessage(456788, bitmap);
            this.handler.sendMessage(message);
         }

         try {
            request = (ArtworkRequest)this.queue.take();
         } catch (InterruptedException e) {
         }
      }

   }
}
