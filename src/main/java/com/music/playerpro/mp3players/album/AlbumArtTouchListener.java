/*
 * Moves the touched view's background hotspot to the touch point. AlbumAdapter installs this
 * listener only on API 21 and up.
 */
package com.music.playerpro.mp3players.album;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

final class AlbumArtTouchListener implements View.OnTouchListener {

	final AlbumAdapter adapter;

	AlbumArtTouchListener(final AlbumAdapter adapter) {
	    this.adapter = adapter;
	}

	@TargetApi(21)
	public final boolean onTouch(final View view, final MotionEvent event) {
		Drawable drawable = view.getBackground();
		drawable.setHotspot(event.getX(), event.getY());
		// Returning false leaves the touch unconsumed, so the view's click handling still runs.
		return false;
	}
}
