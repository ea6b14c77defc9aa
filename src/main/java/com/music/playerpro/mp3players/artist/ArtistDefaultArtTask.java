package com.music.playerpro.mp3players.artist;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

/**
 * Builds the artist list's default art off the UI thread (list twin of ArtistBitmapTask).
 */
final class ArtistDefaultArtTask extends AsyncTask {
   final ArtistArtFragment owner;

   private ArtistDefaultArtTask(ArtistArtFragment owner) {
      this.owner = owner;
   }

   ArtistDefaultArtTask(ArtistArtFragment owner, byte marker) {
      this(owner);
   }

   @Override
   protected void onPostExecute(Object result) {
      Bitmap bitmap = (Bitmap)result;
      Resources resources = this.owner.getResources();
      // Runs on the UI thread with the bitmap from doInBackground.
      this.owner.defaultArt = new BitmapDrawable(resources, bitmap);
      // If the list already shows, redraw the rows so they pick up the new default art. Otherwise
      // try to show it now that the default exists.
      if(this.owner.contentShown) {
         this.owner.adapter.notifyDataSetChanged();
      } else {
         this.owner.tryRestoreScroll();
      }

      super.onPostExecute(bitmap);
   }

   @Override
   protected Object doInBackground(Object[] params) {
      // Decodes the default art at the host's art size off the UI thread.
      return this.owner.themeIcons.createDefaultArtistArt(this.owner.artSize);
   }
}
