package com.music.playerpro.mp3players.composer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

/**
 * Builds the default artist artwork off the UI thread and installs it when done.
 */
final class ArtworkLoadTask extends AsyncTask {
  final ComposerListFragment fragment;

  private ArtworkLoadTask(ComposerListFragment composerListFragment) {
    this.fragment = composerListFragment;
  }

  ArtworkLoadTask(ComposerListFragment composerListFragment, byte unused) {
    this(composerListFragment);
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    return this.fragment.theme.createDefaultArtwork();
  }

  @Override
  protected final void onPostExecute(Object result) {
    Bitmap bitmap = (Bitmap) result;
    Resources resources = this.fragment.getResources();
    // Runs on the UI thread. Once art loading has started the rows are redrawn so they pick up defaultArt;
    // otherwise maybeStartArtLoad is called.
    this.fragment.defaultArt = new BitmapDrawable(resources, bitmap);
    if (this.fragment.artLoadStarted)
      this.fragment.adapter.notifyDataSetChanged();
    else
      this.fragment.maybeStartArtLoad();
    super.onPostExecute(bitmap);
  }
}
