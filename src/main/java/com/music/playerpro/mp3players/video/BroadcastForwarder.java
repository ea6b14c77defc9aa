/*
 * Forwards each received broadcast to the fragment's handler as message 0, with the Intent as the
 * message object. The work then runs on that handler's thread instead of inside onReceive.
 */
package com.music.playerpro.mp3players.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class BroadcastForwarder extends BroadcastReceiver {

	final VideoListFragment fragment;

	BroadcastForwarder(VideoListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context c, Intent i) {
		Message msg = fragment.handler.obtainMessage(0);
		msg.obj = i;
		fragment.handler.sendMessage(msg);
	}

}
