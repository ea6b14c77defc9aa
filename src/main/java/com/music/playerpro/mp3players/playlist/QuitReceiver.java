/*
 * Finishes the playlist browser activity on any intent it receives, ignoring the action and
 * extras. Where the receiver is registered decides which broadcasts reach it.
 */
package com.music.playerpro.mp3players.playlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class QuitReceiver extends BroadcastReceiver {
	final PlaylistBrowserActivity activity;
	
	QuitReceiver(PlaylistBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
