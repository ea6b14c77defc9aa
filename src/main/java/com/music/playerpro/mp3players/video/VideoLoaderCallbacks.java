/*
 * Loader callbacks for the video list. Finished cursors go to fragment.onCursorChanged. A reset
 * detaches the cursor from the adapter so the adapter stops reading it.
 */
package com.music.playerpro.mp3players.video;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;

final class VideoLoaderCallbacks implements
  LoaderManager.LoaderCallbacks {
  final VideoListFragment fragment;

  VideoLoaderCallbacks(VideoListFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {
    // The loader is built from the fragment's state at creation time. currentFolder is passed as
    // the loader's root directory, rootFolder as its start directory, filter as the selection, and
    // showDuration as the title flag.
    return new FileListLoader(this.fragment.activity, this.fragment.currentFolder, this.fragment.rootFolder, this.fragment.filter, this.fragment.showDuration);
  }

  @Override public final void onLoadFinished(android.support.v4.content.Loader cursorLoader, Object object) {
    Cursor cursor = (Cursor) object;
    this.fragment.onCursorChanged(cursor);
  }

  @Override public final void onLoaderReset(android.support.v4.content.Loader loader) {
	  this.fragment.adapter.swapCursor((Cursor) null);
  }
}
