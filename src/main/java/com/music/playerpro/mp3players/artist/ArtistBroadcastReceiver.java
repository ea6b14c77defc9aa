/*
 * Forwards each received broadcast Intent to the fragment's handler as message 15529, so
 * ArtistMessageHandler2 refreshes that artist's art on the handler's thread.
 */
package com.music.playerpro.mp3players.artist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class ArtistBroadcastReceiver extends BroadcastReceiver {
    final ArtistsFragment fragment;

    ArtistBroadcastReceiver(ArtistsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Message message = this.fragment.handler.obtainMessage(15529);
        message.obj = intent;
        this.fragment.handler.sendMessage(message);
    }
}
