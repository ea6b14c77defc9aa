/*
 * Builds the default album bitmap off the main thread, then on the main thread wraps it as the
 * fragment's default art. If artwork loading has already started, the list is redrawn to pick up
 * the new art; otherwise the fragment tries to start the artwork load.
 */
package com.music.playerpro.mp3players.album;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

final class DefaultArtworkTask extends AsyncTask {
  final AlbumListFragment fragment;

  DefaultArtworkTask(AlbumListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    return fragment.iconSet.createDefaultArtwork();
  }

  @Override
  protected final void onPostExecute(Object result) {
    Bitmap bitmap = (Bitmap)result;
    Resources resources = fragment.getResources();

    fragment.defaultArt = new BitmapDrawable(resources, bitmap);

    if (fragment.artLoaded) {
      fragment.adapter.notifyDataSetChanged();
    } else {
      fragment.tryStartArtLoad();
    }

    super.onPostExecute(result);
  }
}
