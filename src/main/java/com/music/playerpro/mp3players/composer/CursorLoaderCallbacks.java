/*
 * Connects the fragment's loader to its adapter. The loader is built from the fragment's settings,
 * filter and filter value. A finished load goes to the fragment's onCursorLoaded, and a reset
 * swaps in null so the adapter drops its cursor.
 */
package com.music.playerpro.mp3players.composer;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.music.playerpro.mp3players.MusicUtils;

final class CursorLoaderCallbacks implements LoaderManager.LoaderCallbacks {
  final ComposerListFragment fragment;

  CursorLoaderCallbacks(ComposerListFragment composerListFragment) {
    this.fragment = composerListFragment;
  }

  @Override
  public final Loader onCreateLoader(int id,
                                     Bundle args) {
    // The id and args are ignored; the filter is read from the fragment on each creation, so a
    // restartLoader picks up changes.
    return MusicUtils.createComposerLoader(fragment.activity, fragment.settings, fragment.filter, fragment.filterValue);
  }

  @Override
  public final void onLoadFinished(Loader loader, Object data) {
    Cursor cursor = (Cursor) data;
    fragment.onCursorLoaded(cursor);
  }

  @Override
  public final void onLoaderReset(Loader loader) {
    fragment.adapter.swapCursor(null);
  }
}
