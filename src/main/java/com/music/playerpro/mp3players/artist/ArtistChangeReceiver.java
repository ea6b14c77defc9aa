/*
 * Forwards every received broadcast to the fragment's handler as message 15529, with the intent
 * attached. ArtistMessageHandler treats that code as a plain art refresh for the artist named in
 * the intent's extras.
 */
package com.music.playerpro.mp3players.artist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class ArtistChangeReceiver extends BroadcastReceiver {
   final ArtistArtFragment fragment;

   ArtistChangeReceiver(ArtistArtFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      Message message = this.fragment.handler.obtainMessage(15529);
      message.obj = intent;
      this.fragment.handler.sendMessage(message);
   }
}
