/*
 * Forwards each received broadcast Intent, unchanged, to the fragment's handler as message 15529,
 * so the row refresh is done by the handler rather than inside onReceive.
 */
package com.music.playerpro.mp3players.composer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class ArtistUpdateReceiver extends BroadcastReceiver {
  final ArtistListFragment fragment;

  ArtistUpdateReceiver(ArtistListFragment artistListFragment) {
    this.fragment = artistListFragment;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    Message message = fragment.handler.obtainMessage(15529);
    message.obj = intent;
    fragment.handler.sendMessage(message);
  }
}
