/*
 * Receives a prepared array of track ids and starts shuffled playback of it. Before that, it
 * cancels any queued message 0 and dismisses the preparing-playback dialog if one is showing.
 */
package com.music.playerpro.mp3players.playlist;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.ResultCallback;

final class EnqueueCallback implements ResultCallback {
	final PlaylistFragment fragment;
	
	EnqueueCallback(PlaylistFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onResult(Object result) {
		long[] list = (long[]) result;				
        // Removing message 0 stops PlaylistDialogHandler from showing the dialog after the result
        // has already arrived.
        fragment.handler.removeMessages(0);
        if (fragment.preparingDialog != null) {
        	fragment.preparingDialog.dismiss();
        	fragment.preparingDialog = null;
        }
        MusicUtils.shuffleAll(fragment.activity, list);
	}
}
