/*
 * Dismisses the owner's save progress dialog if one exists. On a true result it posts message
 * 15528 to the owner's handler, carrying the artist name and id in an Intent.
 */
package com.music.playerpro.mp3players.artist;

import android.content.Intent;
import android.os.Message;

import com.music.playerpro.mp3players.ResultCallback;

/**
 * Takes the result of saving an artist picture picked for the list (list twin of
 * ArtistUpdateCallback).
 */
final class ArtistSavedCallback implements ResultCallback {
   private long artistId;
   final ArtistArtFragment owner;
   private String artistName;

   public ArtistSavedCallback(ArtistArtFragment owner, long artistId, String artistName) {
      this.owner = owner;
      this.artistId = artistId;
      this.artistName = artistName;
   }

   @Override
   public void onResult(Object result) {
      Boolean success = (Boolean)result;
      if(this.owner.saveProgress != null) {
         this.owner.saveProgress.dismiss();
      }

      // A null or false result only dismisses the dialog and posts nothing.
      if(success != null && success.booleanValue()) {
         Intent intent = new Intent();
         intent.putExtra("artist", this.artistName);
         intent.putExtra("artistid", this.artistId);
         // obtainMessage returns a pooled Message with what set to 15528 and this handler as its
         // target; the intent travels in obj.
         Message message = this.owner.handler.obtainMessage(15528);
         message.obj = intent;
         this.owner.handler.sendMessage(message);
      }

   }
}
