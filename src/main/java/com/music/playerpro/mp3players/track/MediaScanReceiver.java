/*
 * On every broadcast, restarts the fragment's loader 0 so its results reload; only a
 * media-unmounted broadcast also clears the artwork cache and resets the artwork defaults.
 */
package com.music.playerpro.mp3players.track;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;

/**
 * Reloads the search results on every media broadcast it receives.
 */
final class MediaScanReceiver extends BroadcastReceiver {
	final TrackBrowseFragment fragment;

	MediaScanReceiver(TrackBrowseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		fragment.getLoaderManager().restartLoader(0, null, fragment.loaderCallbacks);
		// Comparing from the literal keeps a broadcast with a null action from throwing.
		if ("android.intent.action.MEDIA_UNMOUNTED".equals(intent.getAction())) {
			ArtworkCache.clear();
			ArtworkDefaults.reset();
		}
	}
}
