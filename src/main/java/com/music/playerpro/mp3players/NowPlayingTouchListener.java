/*
 * Tracks a touch through its down, move, up and cancel events, and supplies the hit test that the
 * play/pause listener also uses.
 */
package com.music.playerpro.mp3players;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * The now-playing bar: pressed while touched, and a tap (a touch released on the bar) opens the
 * player.
 */
final class NowPlayingTouchListener implements View.OnTouchListener {
	final BrowsingActivity activity;

	NowPlayingTouchListener(BrowsingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				view.setPressed(true);
				break;
			case MotionEvent.ACTION_MOVE:
				// Dragging off the bar unpresses it and dragging back presses it again, so only a
				// release over it counts as a tap.
				view.setPressed(isInside(view, event));
				break;
			case MotionEvent.ACTION_UP:
				view.setPressed(false);
				if (isInside(view, event)) {
					activity.startActivity(new Intent(activity, MediaPlaybackActivity.class));
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				view.setPressed(false);
				break;
			default:
				break;
		}
		// Consuming every event keeps the rest of the gesture coming to this listener.
		return true;
	}

	/**
	 * Coordinates are relative to the view, so a view 200 wide accepts x from 0 up to but not
	 * including 200.
	 */
	static boolean isInside(View view, MotionEvent event) {
		return event.getX() >= 0 && event.getX() < view.getWidth() && event.getY() >= 0 && event.getY() < view.getHeight();
	}
}
