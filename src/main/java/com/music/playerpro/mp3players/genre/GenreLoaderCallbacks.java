/*
 * Feeds the genre list from a loader. The query is built from the fragment's library filter and
 * search text when the loader is created, a finished cursor goes to the fragment's setListCursor,
 * and a reset detaches the cursor from the adapter.
 */
package com.music.playerpro.mp3players.genre;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.settings.AppSettings;

final class GenreLoaderCallbacks implements LoaderManager.LoaderCallbacks
{
   final GenreListFragment fragment;

   GenreLoaderCallbacks(GenreListFragment obj)
   {
      fragment = obj;
   }

   @Override
   public final Loader onCreateLoader(int id, Bundle args)
   {
      AppSettings settings = fragment.settings;
      // The filter values are read when the loader is created, so changes to them apply after a
      // restart.
      return MusicUtils.genreQuery(fragment.libraryFilter, fragment.filterText)
         .createLoader(fragment.activity);
   }

   @Override
   public final void onLoadFinished(Loader loader, Object data)
   {
      Cursor cursor = (Cursor)data;
      fragment.setListCursor(cursor);
   }

   @Override
   public final void onLoaderReset(Loader loader)
   {
      fragment.adapter.swapCursor(null);
   }
}
