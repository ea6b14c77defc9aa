package com.music.playerpro.mp3players.video;

import android.os.Handler;
import android.os.Message;

final class HideControllerHandler extends Handler {

	final VideoPlayerActivity activity;

	HideControllerHandler(VideoPlayerActivity videoPlayerActivity) {
		super();
		activity = videoPlayerActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		// Every message hides the action bar; its what and arg fields are not read.
		activity.actionBar.hide();
	}
}
