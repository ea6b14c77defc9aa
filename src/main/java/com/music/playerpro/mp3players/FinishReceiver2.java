/*
 * Broadcast receiver that finishes the given playback activity on every broadcast it receives,
 * without reading the intent's action or extras.
 */
package com.music.playerpro.mp3players;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver2 extends BroadcastReceiver {
	final MediaPlaybackActivity activity;

	FinishReceiver2(MediaPlaybackActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
