/*
 * Runs MediaStoreUtils.updatePlaylists on a background thread, using the application context and
 * the activity's settings. The task returns nothing and does no work on completion.
 */
package com.music.playerpro.mp3players.playlist;

import android.os.AsyncTask;

import com.music.playerpro.mp3players.music.MediaStoreUtils;

final class LoadPlaylistsTask extends AsyncTask<Void, Void, Void> {
	final PlaylistBrowserActivity activity;
	
	LoadPlaylistsTask(PlaylistBrowserActivity activity) {
		this.activity = activity;
	}

    @Override
    protected final Void doInBackground(Void... params) {
        MediaStoreUtils.updatePlaylists(activity.getApplicationContext(), activity.settings);
        return null;
    }
}
