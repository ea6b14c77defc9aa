package com.music.playerpro.mp3players.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class AlbumUpdateReceiver extends BroadcastReceiver {

    final AlbumListFragment owner;

	AlbumUpdateReceiver(final AlbumListFragment owner) {
	    super();
	    this.owner = owner;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		// Forwards the broadcast intent to handler as message 15529. The handler reads its
		// albumid extra.
		Message message = owner.handler.obtainMessage(15529);
		message.obj = intent;
		owner.handler.sendMessage(message);
	}
}
