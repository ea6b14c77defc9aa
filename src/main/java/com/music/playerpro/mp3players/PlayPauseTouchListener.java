package com.music.playerpro.mp3players;

import android.graphics.drawable.AnimationDrawable;
import android.os.RemoteException;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * The play/pause button of the now-playing bar: while touched it shows the skin's press animation
 * behind it, and a touch released on the button pauses a playing track or resumes a paused one.
 * The button is selected while nothing plays; the play state broadcast confirms it afterwards.
 */
final class PlayPauseTouchListener implements View.OnTouchListener {
	final BrowsingActivity activity;
	final AnimationDrawable animation;

	PlayPauseTouchListener(BrowsingActivity activity, AnimationDrawable animation) {
		this.activity = activity;
		this.animation = animation;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				view.setPressed(true);
				view.setBackgroundDrawable(animation);
				animation.setVisible(true, true);
				animation.start();
				break;
			case MotionEvent.ACTION_UP:
				stopFeedback(view);
				if (NowPlayingTouchListener.isInside(view, event)) {
					togglePlayback(view);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				stopFeedback(view);
				break;
			default:
				break;
		}
		return true;
	}

	private void stopFeedback(View view) {
		view.setPressed(false);
		animation.stop();
		view.setBackgroundDrawable(null);
	}

	private void togglePlayback(View view) {
		final PlaybackService service = MusicUtils.service;
		if (service == null) {
			return;
		}
		try {
			if (service.isPlaying()) {
				service.pause();
				view.setSelected(true);
			} else {
				service.resume();
				view.setSelected(false);
			}
		} catch (RemoteException e) {
			Log.e("PlayPauseTouchListener", "Failed to toggle playback: ", e);
		}
	}
}
