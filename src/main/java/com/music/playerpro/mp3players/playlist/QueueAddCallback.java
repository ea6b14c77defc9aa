/*
 * Handles a prepared array of track ids: it removes any queued message 1, dismisses the
 * preparing-queue dialog if it is showing, and then adds the tracks to the play queue through
 * MusicUtils.enqueue.
 */
package com.music.playerpro.mp3players.playlist;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.ResultCallback;

final class QueueAddCallback implements ResultCallback {
	final PlaylistFragment fragment;
	
	QueueAddCallback(PlaylistFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onResult(Object result) {
        long[] list = (long[]) result;
        // Removing message 1 keeps PlaylistDialogHandler from showing the queue dialog after the
        // result has arrived.
        fragment.handler.removeMessages(1);
        if (fragment.queueDialog != null) {
        	fragment.queueDialog.dismiss();
        	fragment.queueDialog = null;
        }
        MusicUtils.enqueue(fragment.activity, list);
	}
}
