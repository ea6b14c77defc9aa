/*
 * Result callback for a background operation started from the genre list. It dismisses the
 * fragment's progress dialog if present and, only on a Boolean true result, posts message 16428 to
 * the fragment's handler with an Intent holding the genre name under "genre" and the id under
 * "genreid". A null or false result only closes the dialog.
 */
package com.music.playerpro.mp3players.genre;

import android.content.Intent;
import android.os.Message;

import com.music.playerpro.mp3players.ResultCallback;

final class GenreAddDialogCallback
   implements ResultCallback
{
   private long genreId;
   private String genreName;
   final GenreListFragment fragment;

   public GenreAddDialogCallback(
         GenreListFragment obj, long genreId, String genreName
   ) {
      fragment = obj;
      this.genreId = genreId;
      this.genreName = genreName;
   }

   @Override
   public final void onResult(Object args)
   {
      Boolean result = (Boolean)args;

      if (fragment.progressDialog != null)
         fragment.progressDialog.dismiss();

      if (result != null && result.booleanValue())
      {
         Intent i = new Intent();
         i.putExtra("genre", genreName);
         i.putExtra("genreid", genreId);

         Message msg = fragment.handler.obtainMessage(16428);
         msg.obj = i;
         fragment.handler.sendMessage(msg);
      }
   }
}
