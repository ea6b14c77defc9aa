/*
 * Click listener for the editor's save control; every click goes straight to
 * SPLEditActivity.save() with no checks of its own.
 */
package com.music.playerpro.mp3players.playlist;

import android.view.View;

final class EditorSaveClickListener implements View.OnClickListener {
	final SPLEditActivity activity;
	EditorSaveClickListener(SPLEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.save();
	}
}
