/*
 * Builds the GenreFragment's default artwork off the UI thread at the host's thumbnail size, then
 * wraps it as the host's placeholder drawable on the UI thread.
 */
package com.music.playerpro.mp3players.genre;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

final class GenreArtLoadTask extends AsyncTask
{
   final GenreFragment host;

   GenreArtLoadTask(GenreFragment host)
   {
      this.host = host;
   }

   @Override
   protected final Object doInBackground(Object[] args)
   {
      Bitmap art = host.uiHost.createDefaultArtwork(host.thumbSize);
      return art;
   }

   @Override
   protected final void onPostExecute(Object result)
   {
      Bitmap art = (Bitmap)result;
      Resources r = host.getResources();
      host.placeholder = new BitmapDrawable(r, art);

      // If the list is already showing, its rows are redrawn to pick up the placeholder; otherwise
      // the host view is refreshed.
      if (host.listVisible)
         host.adapter.notifyDataSetChanged();
      else
         host.refreshView();

      super.onPostExecute(art);
   }
}
