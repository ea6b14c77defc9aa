/*
 * On every broadcast it receives, restarts loader 0 so the genre list is queried again.
 */
package com.music.playerpro.mp3players.genre;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;

final class GenreMediaReceiver
   extends BroadcastReceiver
{
   final GenreListFragment fragment;

   GenreMediaReceiver(GenreListFragment obj)
   {
      fragment = obj;
   }

   @Override
   public final void onReceive(Context context, Intent intent)
   {
      fragment.getLoaderManager().restartLoader(0, null, fragment.loaderCallbacks);

      String action = intent.getAction();
      // An unmounted-storage action also empties the artwork cache and resets the artwork
      // defaults.
      if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED))
      {
         ArtworkCache.clear();
         ArtworkDefaults.reset();
      }
   }
}
