/*
 * Dialog button handler that finishes the activity behind the given PlaybackMessageHandler,
 * whichever button was pressed.
 */
package com.music.playerpro.mp3players;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	
	final PlaybackMessageHandler owner;

		  FinishOnClickListener(PlaybackMessageHandler owner) {
		this.owner = owner;
	}

	public final void onClick(
		DialogInterface dialog, int which) {
		
		owner.activity.finish();
	}
}
