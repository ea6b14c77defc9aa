/*
 * Supplies the artist loader built from the fragment's settings, genre, filter text and library
 * filter. Finished cursors go to the fragment's setCursor, and a reset detaches the adapter's
 * cursor.
 */
package com.music.playerpro.mp3players.artist;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.music.playerpro.mp3players.MusicUtils;

final class ArtistListLoaderCallbacks implements LoaderManager.LoaderCallbacks {
   final ArtistArtFragment fragment;

   ArtistListLoaderCallbacks(ArtistArtFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Loader onCreateLoader(int id, Bundle args) {
      return MusicUtils.createArtistLoader(this.fragment.activity, this.fragment.appSettings, this.fragment.genreId, this.fragment.filterText, this.fragment.libraryFilter);
   }

   @Override
   public void onLoadFinished(Loader loader, Object data) {
      Cursor cursor = (Cursor)data;
      this.fragment.setCursor(cursor);
   }

   @Override
   public void onLoaderReset(Loader loader) {
      this.fragment.adapter.swapCursor((Cursor)null);
   }
}
