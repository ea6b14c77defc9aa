/*
 * Loads artwork for a player view on one low-priority background thread and posts each result to a
 * Handler. Callers enqueue requests from any thread. The worker drains the queue, serves only the
 * newest request, and skips it when the last result still fits; otherwise it runs the load chain
 * and sends the result as a message. The same chain is public through loadArtwork for one-off
 * loads on the caller's thread. start must be called for the worker to run, and stop ends it for
 * good.
 */
package com.music.playerpro.mp3players.artwork;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.music.playerpro.mp3players.artwork.model.ArtworkSize;
import com.music.playerpro.mp3players.widget2.IconProvider;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public final class ArtworkLoader implements Runnable
{
    private volatile boolean stopped = false;
    private final LinkedBlockingQueue queue;
    /**
     * Scratch list touched only by the worker thread, used to collect queued requests.
     */
    private final List pending;
    private final Context context;
    private final int thumbnailSize;
    private final IconProvider source;
    private final Handler handler;
    private final String threadName;
    /**
     * Read and written only by the worker thread; keeps the last result so repeat requests for the
     * same art skip reloading.
     */
    private ArtworkResult2 lastResult;
    private Thread thread;

    public ArtworkLoader(Context context, IconProvider source, String threadName, Handler handler)
    {
        this.handler = handler;
        this.context = context;
        this.source = source;
        this.threadName = threadName;
        this.thumbnailSize = ArtworkDefaults.getArtSize(context);
        this.queue = new LinkedBlockingQueue();
        this.pending = new ArrayList();
    }

	public static ArtworkResult2 loadArtwork(Context context, IconProvider source2, ArtworkRequest2 r)
    {
        // Passing -1 makes the embedded-art step use the default art size when the request has no
        // size.
        return loadArtworkSized(context, source2, r, -1);
    }

    /**
     * Tries, in order, embedded art from the file, album art by album id, artist art by artist id,
     * then the default image from source2. Each step runs only while no bitmap has been found. The
     * result holds a null bitmap when every step fails.
     */
    private static ArtworkResult2 loadArtworkSized(Context context, IconProvider source2, ArtworkRequest2 r, int targetSize)
    {
        boolean hasFallback = false;
        InputStream is = null;
        Bitmap b = null;
        boolean hasAlbumArt = false;

        if (r.albumId > 0L) 
        {
            if (r.preferThumbnail && r.filePath != null) 
            {
                if (r.size > 0) 
                {
                    b = EmbeddedArtExtractor.getAlbumArt(context, r.filePath, r.size, r.size);
                } 
                else 
                {
                    // A request size of 0 or below uses targetSize, and a targetSize of 0 or below
                    // uses the default art size.
                    if (targetSize <= 0) 
                    {
                        targetSize = ArtworkDefaults.getArtSize(context);
                    }
                    b = EmbeddedArtExtractor.getAlbumArt(context, r.filePath, targetSize, targetSize, false);
                }
            }

            if (b == null) 
            {
                if (r.size > 0) 
                {
                    b = ArtworkUtils.loadAlbumArt(context, r.filePath, r.albumId, r.size, r.size);
                } 
                else 
                {
                    b = ArtworkUtils.loadAlbumArt(context, r.filePath, r.albumId);
                }
            }

            // Records whether album art succeeded, before the artist fallback can fill a null
            // bitmap.
            hasAlbumArt = b != null;

        }
        
        if (b == null && r.artistId != -1L) 
        {
            if (r.size > 0) 
            {
                b = AlbumArtLoader.loadArtistArt(r.artistId, r.artistName, ArtworkSize.LARGE, r.size, r.size);
            } 
            else 
            {
                b = AlbumArtLoader.loadArtistArt(r.artistId, r.artistName, ArtworkSize.LARGE);
            }

            if (b != null) 
            {
                // Flags artist art so the worker reloads when a later request names another
                // artist.
                hasFallback = true;
            }
        }

        if (b == null && source2 != null) 
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            if (r.size > 0) 
            {
                try 
                {
                    is = source2.openDefaultStream();
                    // Decode and stream errors are logged and leave the bitmap null; the stream is
                    // closed either way.
                    b = BitmapDecoder.decodeSized(is, r.size, r.size, options);
                } 
                catch (Throwable e) 
                {
                    Log.e("AlbumArtHelper", "Failed to load default artwork: ", e);
                } 
                finally 
                {
                    if (is != null) 
                    {
                        try 
                        {
                            is.close();
                        } 
                        catch (Exception e) 
                        {
                            //ignore
                        }
                    }
                }

        	} 
            else 
            {
        		try
        		{
        			is = source2.openDefaultStream();
        			b = BitmapFactory.decodeStream(is, null, options);
        		} 
                catch (Throwable e) 
                {
        			Log.e("AlbumArtHelper", "Failed to load default artwork: ", e);
        		} 
                finally 
    			{
    				if (is != null) 
                    {
    					try
    	    			{
    	    				is.close();
    	    			} 
                        catch (Exception e) 
                        {
    	    				//ignore
    	    			}
    				}
    			}
            }
        }

        return new ArtworkResult2(r, b, hasAlbumArt, hasFallback);
    }

    public final synchronized void start()
    {
        // At most one worker is created, and none after stop, since stopped is never cleared.
        if (!stopped && thread == null)
        {
            thread = new Thread(this, threadName);
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }
    }

    public final void enqueue(ArtworkRequest2 r)
    {
        queue.add(r);
    }

    public final synchronized void stop()
    {
        stopped = true;
        if (thread != null)
        {
            // The interrupt wakes the worker from queue.take so it sees stopped and exits.
            thread.interrupt();
        }
    }

    @Override
    public final void run()
    {
		ArtworkRequest2 r = null;
		while (true)
        {
            if (stopped)
            {
                break;
            }

            // The request taken in the previous pass goes in first, so any newer queued requests
            // come after it and win.
            if (r != null)
            {
                pending.add(r);
            }

            // only the most recent request is served
            queue.drainTo(pending);
            int count = pending.size();
            if (count > 0)
            {
                // E.g. if requests A, B and C were queued during a load, all three are drained and
                // only C is served.
                r = (ArtworkRequest2)pending.get(count - 1);
                pending.clear();
            }

            boolean reload = false;
            ArtworkResult2 lastResult = this.lastResult;
            if (r != null)
            {
                if (lastResult == null)
                {
                    reload = true;
                }
                else
                {
                    ArtworkRequest2 lastRequest = lastResult.request;
                    // Reload when the thumbnail file changed, the album changed, a reload is
                    // forced, the last art was an artist fallback for a different artist, or the
                    // cached art is stale.
                    if ((r.preferThumbnail && (lastRequest.filePath == null || !lastRequest.filePath.equals(r.filePath)))
                        || lastRequest.albumId != r.albumId || r.forceReload
                        || (lastResult.hasFallback && lastRequest.artistId != r.artistId)
                        || ArtworkUtils.isStale(r.filePath, r.albumId))
                    {
                        reload = true;
                    }
                }
            }

            if (reload)
            {
                lastResult = loadArtworkSized(context, source, r, thumbnailSize);
                this.lastResult = lastResult;
                // Drops any older result not yet delivered, so the handler sees only the newest.
                handler.removeMessages(521452);
                Message m = handler.obtainMessage(521452, lastResult);
                handler.sendMessage(m);
            }

            try
            {
                // Blocks until a request arrives. On interrupt r keeps the previous request, which
                // the next pass rechecks unless stopped ends the loop.
                r = (ArtworkRequest2)queue.take();
            }
            catch (InterruptedException e)
            {
            }
        }
    }
}
