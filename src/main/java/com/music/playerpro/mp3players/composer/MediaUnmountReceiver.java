/*
 * Reloads the composer list when its registered media broadcast arrives. On an unmount it also
 * clears the artwork cache and resets the default artwork, so no stale images remain.
 */
package com.music.playerpro.mp3players.composer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;

final class MediaUnmountReceiver extends BroadcastReceiver {
  final ComposerListFragment fragment;

  MediaUnmountReceiver(ComposerListFragment composerListFragment) {
    this.fragment = composerListFragment;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    // Loader 0 is restarted for every action received, not only for an unmount.
    fragment.getLoaderManager().restartLoader(0, null, fragment.loaderCallbacks);
    if (intent.getAction().equals("android.intent.action.MEDIA_UNMOUNTED")) {
      ArtworkCache.clear();
      ArtworkDefaults.reset();
    }
  }
}
