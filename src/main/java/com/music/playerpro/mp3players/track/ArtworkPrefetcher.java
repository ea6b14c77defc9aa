/*
 * Prefetches artwork on its own worker thread for the album and artist rows around a list
 * position. The calling thread passes a data set through setCursor and scroll positions through
 * setPosition, and both only enqueue messages. The worker in run takes each message and keeps the
 * id, type and name arrays to itself. It then widens a window around the latest centre, checks the
 * artwork cache for each row and enqueues an update Intent on the broadcaster when nothing is
 * cached. Nothing is processed until start is called, and stop interrupts the worker, which then
 * unbinds the broadcaster.
 */
package com.music.playerpro.mp3players.track;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkServiceConnection;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

final class ArtworkPrefetcher implements Runnable {

	private final Context context;
	/**
	 * Messages from the calling thread to the worker: kind 0 carries a new data set, kind 1 a new
	 * centre position.
	 */
	private final LinkedBlockingQueue requests;
	private Thread worker;
	private final BitmapFactory.Options options;
	private final int artSize;
	private final int prefetchCount;
	private String threadName;
	private int totalItems;
	/**
	 * lastPrefetch and totalItems are used only by the calling thread, so a centre that was
	 * already sent is not enqueued again.
	 */
	private int lastPrefetch;
	private int count;
	/**
	 * These arrays are read and written only on the worker thread, and count is their shared
	 * length.
	 */
	private long ids[];
	private String mediaTypes[];
	private String artistNames[];
	private final ArtworkServiceConnection broadcaster;
	private volatile boolean stopped;
	private volatile boolean fetchInternet;
	private volatile boolean fetchArtist;

	public ArtworkPrefetcher(Context context, String name, int artSize, boolean fetchInternet, boolean fetchArtists)
	{
		this.context = context;
		threadName = name;
		stopped = false;
		lastPrefetch = -1;
		totalItems = -1;
		requests = new LinkedBlockingQueue();
		options = new BitmapFactory.Options();
		options.inTempStorage = new byte[32768];
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		this.artSize = artSize;
		// The window half-width is the cache size divided by artSize squared times four, clamped
		// to 12..40. For example, a quotient of 64 becomes 40 and a quotient of 5 becomes 12.
		int i = (int) (ArtworkCache.getMaxCacheSize() / (artSize * artSize * 4));
		if (i < 12)
			i = 12;
		else
			if (i > 40)
				i = 40;
		prefetchCount = i;
		this.fetchInternet = fetchInternet;
		fetchArtist = fetchArtists;
		broadcaster = new ArtworkServiceConnection();
	}

	private void prefetchItem(int i) {
		// Indexes outside the kept rows are ignored, so the window can run past either end without
		// checks at the call site.
		if (i < 0 || i >= count) return;
		if ("album".equals(mediaTypes[i])) {
			if (ArtworkCache.getArtworkBitmap(context, Long.valueOf(ids[i]), artSize, artSize, options) == null) {
				Intent intent = new Intent();
				intent.setAction("com.music.playerpro.mp3players.albumartupdate");
				intent.putExtra("albumid", ids[i]);
				intent.putExtra("internet", fetchInternet);
				broadcaster.enqueue(context, intent);
			}
		} else if ("artist".equals(mediaTypes[i])) {
			// Artist art is requested only when fetchArtist is on, while album art is requested on
			// any miss and carries the fetchInternet flag.
			if ((ArtworkCache.loadArtistBitmap(Long.valueOf(ids[i]), artistNames[i], artSize, artSize, options) == null) && fetchArtist) {
				Intent intent = new Intent();
				intent.setAction("com.music.playerpro.mp3players.artistartupdate");
				intent.putExtra("artist", artistNames[i]);
				intent.putExtra("artistid", ids[i]);
				broadcaster.enqueue(context, intent);
			}
		}
	}

	public final synchronized void start() {
		// A prefetcher that was stopped never starts again, and repeated calls do not create a
		// second thread.
		if (!stopped && worker == null) {
			worker = new Thread(this, threadName);
			worker.start();
		}
	}

	public final void setPosition(int i)
	{
		// With 100 items and prefetchCount 20, position 5 becomes 20 and position 90 becomes 80,
		// which keeps the centre a full window from both ends. With 20 or fewer items the centre
		// is always 0.
		if (totalItems > prefetchCount) {
			if (i > (totalItems - prefetchCount))
				i = totalItems - prefetchCount;
			if (i < prefetchCount)
				i = prefetchCount;
		} else {
			i = 0;
		}
		if (i != lastPrefetch)
		{
			requests.add(new PrefetchMessage(1, Integer.valueOf(i), null, null));
			lastPrefetch = i;
		}
	}

	public final void setCursor(Cursor data)
	{
		if (data != null)
		{
			totalItems = data.getCount();
			// This matches the centre that run picks for a new data set, so a first setPosition
			// that clamps to that same centre is not sent again.
			lastPrefetch = totalItems > prefetchCount ? prefetchCount : 0;
			ArrayList arraylist = new ArrayList();
			ArrayList arraylist1 = new ArrayList();
			ArrayList arraylist2 = new ArrayList();
			if (data.moveToFirst())
				do
				{
					String s = data.getString(1);
					// Reading stops at the first row whose type is neither album nor artist, so
					// only the leading block of such rows is kept. Column 0 is the id, 1 the type
					// and 2 the artist name.
					if (!"album".equals(s) && !"artist".equals(s))
						break;
					arraylist.add(Long.valueOf(data.getLong(0)));
					arraylist2.add(s);
					arraylist1.add(data.getString(2));
				} while (data.moveToNext());
			int i = arraylist.size();
			long l[] = new long[i];
			String as[] = new String[i];
			String as1[] = new String[i];
			for (int j = 0; j < i; j++)
			{
				l[j] = ((Long)arraylist.get(j)).longValue();
				as[j] = (String)arraylist2.get(j);
				as1[j] = (String)arraylist1.get(j);
			}

			requests.add(new PrefetchMessage(0, l, as, as1));
		}
	}

	public final void setFetchInternet(boolean fetch)
	{
		fetchInternet = fetch;
	}

	public final synchronized void stop() {
		stopped = true;
		if (worker != null)
			worker.interrupt();
	}

	public final void setFetchArtist(boolean artist) {
		this.fetchArtist = artist;
	}

	public final void run() {
		// Because step starts at prefetchCount, nothing is prefetched until the first message
		// arrives.
		int step = prefetchCount;
		int i = -1;
		PrefetchMessage message = null;
		while (!stopped) {
			if (message == null) {
				message = (PrefetchMessage)requests.poll();
			}
			if (message != null) {
				switch (message.kind) {
				case 0:
					ids = (long[])message.payload;
					mediaTypes = (String[])message.mediaTypes;
					artistNames = (String[])message.artistNames;
					count = ids.length;
					i = count > prefetchCount ? prefetchCount : 0;
					step = 0;
					break;
				case 1:
					i = ((Integer)message.payload).intValue();
					step = 0;
					break;
				default:
					break;
				}
				message = null;
			}
			// Each pass prefetches two more rings outward from the centre and then loops back to
			// poll. A newer position or data set therefore replaces the centre before the window
			// is finished, and setting step to 0 restarts the window.
			if (i >= 0 && step < prefetchCount) {
				// widen the window around the position by two steps per pass
				int j = 2;
				while (j > 0) {
					prefetchItem(i - step);
					prefetchItem(i + step);
					j--;
					step++;
				}
				continue;
			}
			try {
				// The worker blocks only once the window is complete. The interrupt from stop ends
				// the wait, and the loop then exits because stopped is set.
				message = (PrefetchMessage)requests.take();
			} catch (InterruptedException interruptedexception) {
				//worker is being interrupted by stop
			}
		}
		broadcaster.unbind(context);
	}
}
