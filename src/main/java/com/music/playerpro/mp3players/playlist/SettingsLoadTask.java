/*
 * Gets the AppSettings instance for the fragment's activity, passing false, and runs
 * MediaStoreUtils.updatePlaylists with it. Both steps run on the background thread, and the task
 * returns nothing.
 */
package com.music.playerpro.mp3players.playlist;

import android.os.AsyncTask;

import com.music.playerpro.mp3players.music.MediaStoreUtils;
import com.music.playerpro.mp3players.settings.AppSettings;

final class SettingsLoadTask extends AsyncTask<Void, Void, Void> {
	final PlaylistFragment fragment;

	SettingsLoadTask(PlaylistFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    protected final Void doInBackground(Void... param) {
        final AppSettings settings = AppSettings.getInstance(fragment.activity, false);
        MediaStoreUtils.updatePlaylists(fragment.activity, settings);
        return null;
    }
}
