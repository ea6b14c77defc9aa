/*
 * Result callback for a background operation on a GenreFragment. It dismisses the host's dialog if
 * one exists and, only on a Boolean true result, posts message 16428 to the host handler with an
 * Intent carrying the genre name and id. A null or false result only closes the dialog.
 */
package com.music.playerpro.mp3players.genre;

import android.content.Intent;
import android.os.Message;

import com.music.playerpro.mp3players.ResultCallback;

final class GenreAddCallback
   implements ResultCallback
{
   private long genreId;
   private String genreName;
   final GenreFragment host;

   public GenreAddCallback(
         GenreFragment host, long genreId, String genreName
   ) {
      this.host = host;
      this.genreId = genreId;
      this.genreName = genreName;
   }

   @Override
   public final void onResult(Object args)
   {
      Boolean result = (Boolean)args;

      if (host.dialog != null)
         host.dialog.dismiss();

      if (result != null && result.booleanValue())
      {
         Intent i = new Intent();
         i.putExtra("genre", genreName);
         i.putExtra("genreid", genreId);

         Message msg = host.handler.obtainMessage(16428);
         msg.obj = i;
         host.handler.sendMessage(msg);
      }
   }
}
