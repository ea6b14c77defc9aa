/*
 * Click listener for the editor's cancel control; every click goes straight to
 * SPLEditActivity.cancel() with no checks of its own.
 */
package com.music.playerpro.mp3players.playlist;

import android.view.View;

final class EditorCancelClickListener implements View.OnClickListener {
	final SPLEditActivity activity;
	EditorCancelClickListener(SPLEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.cancel();
	}
}
