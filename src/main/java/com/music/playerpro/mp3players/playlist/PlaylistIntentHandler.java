/*
 * Unpacks an Intent carried in msg.obj and asks the fragment to play all tracks of a playlist. The
 * name comes from the "name" extra and the id from the "plistid" extra.
 */
package com.music.playerpro.mp3players.playlist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class PlaylistIntentHandler extends Handler {
	final PlaylistFragment fragment;

    PlaylistIntentHandler(PlaylistFragment fragment) {
    	this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        Intent intent = (Intent) msg.obj;
        String trackName = intent.getStringExtra("name");
        // A missing plistid extra yields -1.
        long trackId = intent.getLongExtra("plistid", -1);
        fragment.playAll(trackName, trackId);
    }
}
