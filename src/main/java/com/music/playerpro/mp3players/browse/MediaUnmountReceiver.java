/*
 * Reloads the folder list on every broadcast it receives; only for the media-unmounted action does
 * it also clear the artwork cache and reset the artwork defaults.
 */
package com.music.playerpro.mp3players.browse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;

final class MediaUnmountReceiver extends BroadcastReceiver {

    final FolderBrowserFragment fragment;

    MediaUnmountReceiver(FolderBrowserFragment folderBrowserFragment) {
        fragment = folderBrowserFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        fragment.getLoaderManager().restartLoader(0, null, fragment.loaderCallbacks);
        if (intent.getAction().equals("android.intent.action.MEDIA_UNMOUNTED")) {
            ArtworkCache.clear();
            ArtworkDefaults.reset();
        }
    }
}
