/*
 * Creates the genre list's default artwork on a background thread and, back on the UI thread,
 * stores it as the fragment's placeholder drawable, which bindView uses for rows that have no art
 * of their own.
 */
package com.music.playerpro.mp3players.genre;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

final class GenreImageLoadTask extends AsyncTask
{
   final GenreListFragment fragment;

   GenreImageLoadTask(GenreListFragment obj)
   {
      fragment = obj;
   }

   @Override
   protected final Object doInBackground(Object[] params)
   {
      Bitmap result =
         fragment.iconProvider.createDefaultArtwork();

      return result;
   }

   @Override
   protected final void onPostExecute(Object args)
   {
      Bitmap placeholderArt = (Bitmap)args;
      Resources r = fragment.getResources();
      fragment.placeholderArt = new BitmapDrawable(r, placeholderArt);

      // Rows that are already posted are redrawn to use the new placeholder; otherwise the
      // fragment tries to show its content now.
      if (fragment.contentPosted)
         fragment.adapter.notifyDataSetChanged();
      else
         fragment.tryShowContent();

      super.onPostExecute(placeholderArt);
   }
}
