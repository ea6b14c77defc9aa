/*
 * Restarts the fragment's artist loader on every media broadcast it receives. When media is
 * unmounted, it also clears the artwork cache and resets the artwork defaults, so art from the
 * removed storage is not reused.
 */
package com.music.playerpro.mp3players.artist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;

final class MediaStateReceiver extends BroadcastReceiver {
   final ArtistArtFragment fragment;

   MediaStateReceiver(ArtistArtFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      this.fragment.getLoaderManager().restartLoader(0, null, this.fragment.loaderCallbacks);
      String action = intent.getAction();
      if(action.equals("android.intent.action.MEDIA_UNMOUNTED")) {
         ArtworkCache.clear();
         ArtworkDefaults.reset();
      }

   }
}
