package com.music.playerpro.mp3players.track;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * Forwards each broadcast Intent, unchanged, as message 15529 to the owner's uiHandler.
 * LibraryMessageHandler treats that code as an album art refresh, so the work is done on the
 * handler's thread, not in onReceive.
 */
final class MessageReceiver extends BroadcastReceiver {
    final TrackBrowseFragment owner;

    MessageReceiver(TrackBrowseFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Message msg = owner.uiHandler.obtainMessage(15529);
        msg.obj = intent;
        owner.uiHandler.sendMessage(msg);
    }
}
