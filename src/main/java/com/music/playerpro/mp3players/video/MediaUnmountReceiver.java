/*
 * Restarts loader 0 for any received broadcast, so the list is reloaded. A media-unmounted action
 * also clears the artwork cache and resets the default artwork.
 */
package com.music.playerpro.mp3players.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;

final class MediaUnmountReceiver extends BroadcastReceiver {

  final VideoListFragment fragment;

  MediaUnmountReceiver(VideoListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onReceive(Context c, Intent i) {
    this.fragment.getLoaderManager().restartLoader(0, null, this.fragment.loaderCallbacks);
    // The action is compared directly, so the received Intent must carry a non-null action.
    if (i.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED))
    {
      ArtworkCache.clear();
      ArtworkDefaults.reset();
    }
  }
}
