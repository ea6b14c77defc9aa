/*
 * Forwards every broadcast it receives to the album list fragment's handler as message 15529, with
 * the intent attached. That album's art is then refreshed on the handler's thread instead of
 * inside onReceive.
 */
package com.music.playerpro.mp3players.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class AlbumBroadcastReceiver extends BroadcastReceiver {
    final AlbumListFragment2 owner;

    AlbumBroadcastReceiver(AlbumListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Message message = owner.handler4.obtainMessage(15529);
        message.obj = intent;
        owner.handler4.sendMessage(message);
    }
}
