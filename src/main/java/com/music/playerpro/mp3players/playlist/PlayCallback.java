/*
 * Handles a prepared array of track ids: it removes any queued message 0, dismisses the
 * preparing-playback dialog if it is showing, and then plays the list.
 */
package com.music.playerpro.mp3players.playlist;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.ResultCallback;

final class PlayCallback implements ResultCallback {
	final PlaylistFragment fragment;

	PlayCallback(PlaylistFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onResult(Object result) {
        long[] list = (long[]) result;
        fragment.handler.removeMessages(0);
        if (fragment.preparingDialog != null) {
        	fragment.preparingDialog.dismiss();
        	fragment.preparingDialog = null;
        }
        // Index 0 starts playback at the first track of the array.
        MusicUtils.playAll(fragment.activity, list, 0);
	}
}
