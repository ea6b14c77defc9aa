/*
 * Dismisses the fragment's progress dialog, if one is showing, when a result arrives. On a true
 * result it posts an Intent carrying the fragment's selectedAlbumId to the fragment's handler as
 * message 11118.
 */
package com.music.playerpro.mp3players.browse;

import android.content.Intent;
import android.os.Message;

import com.music.playerpro.mp3players.ResultCallback;

final class AlbumPickCallback implements ResultCallback {
   final FolderBrowserFragment fragment;

   private AlbumPickCallback(FolderBrowserFragment fragment) {
      this.fragment = fragment;
   }

   AlbumPickCallback(FolderBrowserFragment fragment, byte unused) {
      this(fragment);
   }

   @Override
   public final void onResult(Object result) {
      Boolean success = (Boolean)result;
      if (this.fragment.progressDialog != null) {
         this.fragment.progressDialog.dismiss();
      }

      // A null or false result still dismisses the dialog but sends no message.
      if (success != null && success) {
         Intent intent = new Intent();
         intent.putExtra("albumid", this.fragment.selectedAlbumId);
         Message message = this.fragment.handler.obtainMessage(11118);
         message.obj = intent;
         this.fragment.handler.sendMessage(message);
      }

   }
}
