/*
 * Runs genre artwork updates on the handler's thread for three message codes. Each message carries
 * an Intent with the genre name under "genre" and its id under "genreid". Every handled message
 * refreshes that genre's art in the fragment; the codes differ only in their extra step.
 */
package com.music.playerpro.mp3players.genre;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.music.playerpro.mp3players.artwork.ArtworkCache;

final class GenreMessageHandler extends Handler
{
   final GenreListFragment fragment;

   GenreMessageHandler(GenreListFragment obj)
   {
      fragment = obj;
   }

   @Override
   public final void handleMessage(Message msg)
   {
      Intent intent;
      String name;
      Long id;

      // Any other code matches no case and is ignored.
      switch (msg.what)
      {
         case 16428:
            intent = (Intent)msg.obj;
            name = intent.getStringExtra("genre");
            // A missing id extra becomes -1.
            id = intent.getLongExtra("genreid", -1L);

            fragment.updateGenreArt(name, id);
            // Reports success with a count of one genre.
            fragment.showArtSuccessToast(1);
            return;
         // Also clears the genre's stored and cached art, then updates it and reports the art cleared.
         case 16427:
            intent = (Intent)msg.obj;
            name = intent.getStringExtra("genre");
            id = intent.getLongExtra("genreid", -1L);

            SherlockFragmentActivity activity = fragment.activity;
            ArtworkCache.clearGenreArt(id, name);
            fragment.updateGenreArt(name, id);
            fragment.showArtClearedToast();
            return;
         case 16426:
            intent = (Intent)msg.obj;
            name = intent.getStringExtra("genre");
            id = intent.getLongExtra("genreid", -1L);

            fragment.updateGenreArt(name, id);
            return;
      }
   }
}
