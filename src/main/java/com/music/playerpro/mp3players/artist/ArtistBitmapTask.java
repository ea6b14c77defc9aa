/*
 * Produces the default artist artwork off the UI thread at the owner's artSize. On the UI thread
 * it stores the result as the owner's defaultArt, then either redraws the list or starts artwork
 * loading.
 */
package com.music.playerpro.mp3players.artist;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

final class ArtistBitmapTask extends AsyncTask {
   final ArtistsFragment owner;

   private ArtistBitmapTask(ArtistsFragment owner) {
      this.owner = owner;
   }

   ArtistBitmapTask(ArtistsFragment owner, byte marker) {
      this(owner);
   }

   @Override
   protected void onPostExecute(Object result) {
      Bitmap bitmap = (Bitmap)result;
      Resources resources = this.owner.getResources();
      this.owner.defaultArt = new BitmapDrawable(resources, bitmap);
      // Cells that were bound before this point still show the old default, so they are rebound.
      // If loading has not begun yet, it starts now with the new default in place.
      if(this.owner.loadStarted) {
         this.owner.adapter.notifyDataSetChanged();
      } else {
         this.owner.loadArtwork();
      }

      super.onPostExecute(bitmap);
   }

   @Override
   protected Object doInBackground(Object[] params) {
      return this.owner.themeIcons.createDefaultArtistArt(this.owner.artSize);
   }
}
