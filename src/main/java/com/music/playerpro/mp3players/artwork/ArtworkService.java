package com.music.playerpro.mp3players.artwork;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Artwork service.  Processes artwork update requests on background
 * worker threads.
 */
public class ArtworkService extends Service {

	private final Binder binder = new ArtworkBinder(this);
	private Handler handler = new ServiceHandler(this);
	
	private LooperThread albumWorker;
	AlbumArtHandler albumHandler;
	/**
	 * Each ID set holds IDs already queued; handleIntent does not queue an ID that is still in its
	 * set.
	 */
	Set<Long> albumIds;
	
	private LooperThread artistWorker;
	ArtistArtHandler artistHandler;
	Set<Long> artistIds;
	
	private LooperThread otherWorker;
	GenreVideoHandler otherHandler;
	Set<Long> genreIds;
	Set<Long> videoIds;
	
	boolean destroyed;
	
	/**
	 * Removing first keeps a single pending stop message, so each call pushes the stop back to 15
	 * seconds from now.
	 */
	final void scheduleStop() {
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 15000L);
	}
	
	/**
	 * Does nothing after onDestroy, and leaves the service running while any worker still has a
	 * message 0 queued.
	 */
	static void ensureStopped(ArtworkService service) {
		// Stop the service if it isn't destroyed and no worker has
		// pending work.
		if (!service.destroyed && !service.albumHandler.hasMessages(0) 
				&& !service.artistHandler.hasMessages(0) 
				&& !service.otherHandler.hasMessages(0)) {
			service.stopSelf();
		}
	}
	
	public final void handleIntent(Intent intent) {
		if (destroyed || intent == null) return;
		// Parse the requested action and queue a message for the matching
		// worker.
		String action = intent.getAction();
		if ("com.music.playerpro.mp3players.albumartupdate".equals(action)) {
			// A missing ID becomes -1 and is deduplicated like any other album ID.
			Long albumId = intent.getLongExtra("albumid", -1);
			if (albumIds.add(albumId)) {
				albumHandler.obtainMessage(0, intent).sendToTarget();
			}
		} else if ("com.music.playerpro.mp3players.artistartload".equals(action)
				|| "com.music.playerpro.mp3players.artistartupdate".equals(action)) {
			long artistId = intent.getLongExtra("artistid", -1);
			if (artistIds.add(artistId) || artistId == -1) {
				// An artist ID of -1 is always queued
				artistHandler.obtainMessage(0, intent).sendToTarget();
			}
		} else if ("com.music.playerpro.mp3players.genreartupdate".equals(action)) {
			Long genreId = intent.getLongExtra("genreid", -1);
			if (genreIds.add(genreId)) {
				otherHandler.obtainMessage(0, intent).sendToTarget();
			}
		} else if ("com.music.playerpro.mp3players.videoartupdate".equals(action)) {
			Long videoId = intent.getLongExtra("videoid", -1);
			if (videoIds.add(videoId)) {
				otherHandler.obtainMessage(0, intent).sendToTarget();
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		destroyed = false;
		
		// Set up the album art worker
		albumWorker = new LooperThread("album art worker");
		albumWorker.setPriority(Thread.MIN_PRIORITY);
		albumWorker.start();
		albumHandler = new AlbumArtHandler(this, albumWorker.getLooper());
		// Synchronized because handleIntent runs on the main thread, while the handlers, which are
		// given this service, run on the worker threads.
		albumIds = Collections.synchronizedSet(new HashSet<Long>());
		
		// Set up the artist art worker
		artistWorker = new LooperThread("artist art worker");
		artistWorker.setPriority(Thread.MIN_PRIORITY);
		artistWorker.start();
		artistHandler = new ArtistArtHandler(this, artistWorker.getLooper());
		artistIds = Collections.synchronizedSet(new HashSet<Long>());
		
		// Set up the worker for "other" changes (genre or video)
		otherWorker = new LooperThread("other art worker");
		otherWorker.setPriority(Thread.MIN_PRIORITY);
		otherWorker.start();
		otherHandler = new GenreVideoHandler(this, otherWorker.getLooper());
		genreIds = Collections.synchronizedSet(new HashSet<Long>());
		videoIds = Collections.synchronizedSet(new HashSet<Long>());
		
		// Schedule the service to stop itself in fifteen seconds if no
		// further tasks are received.
		scheduleStop();
		
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Set first so that handleIntent ignores late intents and ensureStopped no longer calls
		// stopSelf. Queued work is dropped before the loopers quit.
		destroyed = true;
		handler.removeMessages(0);
		albumHandler.removeMessages(0);
		artistHandler.removeMessages(0);
		otherHandler.removeMessages(0);
		albumWorker.quitLooper();
		artistWorker.quitLooper();
		otherWorker.quitLooper();
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleIntent(intent);
		// With START_STICKY, a restart may deliver a null intent, which handleIntent ignores.
		return START_STICKY;
	}
	
}
