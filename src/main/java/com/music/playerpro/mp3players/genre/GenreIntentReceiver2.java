/*
 * Forwards each broadcast intent it receives, unchanged, to the fragment's handler under the code
 * GenreHandler treats as an art update. The redraw then runs on the handler's thread rather than
 * inside onReceive.
 */
package com.music.playerpro.mp3players.genre;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class GenreIntentReceiver2 extends BroadcastReceiver {

    final GenreFragment fragment;

    GenreIntentReceiver2(final GenreFragment genrefragment) {
        super();
        this.fragment = genrefragment;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final Message msg = fragment.handler.obtainMessage(16426);
        msg.obj = intent;
        fragment.handler.sendMessage(msg);
    }
}
