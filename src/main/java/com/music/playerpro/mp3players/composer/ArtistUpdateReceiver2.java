/*
 * Forwards every broadcast it receives, with the intent unchanged, to the owner's handler2 as an
 * ARTIST_FROM_NEW message, so the update is handled there rather than inside onReceive.
 */
package com.music.playerpro.mp3players.composer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class ArtistUpdateReceiver2 extends BroadcastReceiver {
    final ComposerListFragment owner;
    
    ArtistUpdateReceiver2(final ComposerListFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        Message m = owner.handler2
                .obtainMessage(ArtistUpdateHandler.ARTIST_FROM_NEW);
        m.obj = intent;
        owner.handler2.sendMessage(m);
    }
}
