/*
 * Reads the long "videoid" extra from the Intent carried in the message, with -1 when it is
 * absent. It then asks the fragment to show that video's art.
 */
package com.music.playerpro.mp3players.video;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class VideoIdHandler extends Handler {

	final VideoListFragment fragment;

	VideoIdHandler(VideoListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		Intent intent = (Intent) msg.obj;
		long videoId = intent.getLongExtra("videoid", -1);
		fragment.showVideoArt(videoId);
	}

}
