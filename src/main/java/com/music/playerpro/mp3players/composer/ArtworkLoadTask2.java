/*
 * Builds the default artwork bitmap at the fragment's art size off the UI thread. Back on the UI
 * thread it wraps the bitmap as fragment.defaultArt. It then either redraws the rows or calls
 * showArtwork, depending on whether a scroll restore is pending.
 */
package com.music.playerpro.mp3players.composer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

final class ArtworkLoadTask2 extends AsyncTask<Object, Object, Object> {
    final ArtistListFragment fragment;
    
    ArtworkLoadTask2(final ArtistListFragment fragment) {
        this.fragment = fragment;
    }

    @Override()
    protected Object doInBackground(Object... args) {
        final Bitmap b = fragment.artworkHelper.createDefaultArtwork(fragment.artSize);
        return b;
    }

    @Override
    protected void onPostExecute(final Object result) {
        final Resources res = fragment.getResources();
        final Bitmap b = (Bitmap) result;
        fragment.defaultArt = new BitmapDrawable(res, b);
        // Rows bound before this point read the earlier defaultArt; notifyDataSetChanged rebinds
        // them so they pick up the new drawable.
        if (fragment.restoreScroll) {
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.showArtwork();
        }
        super.onPostExecute(result);
    }
}
