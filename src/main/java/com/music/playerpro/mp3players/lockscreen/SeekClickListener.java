package com.music.playerpro.mp3players.lockscreen;

import android.os.RemoteException;
import android.view.View;

final class SeekClickListener implements android.view.View.OnClickListener {
	final LockScreenActivity activity;

	SeekClickListener(LockScreenActivity paramLockScreenActivity) {
		activity = paramLockScreenActivity;
	}

	// Goes to the previous track near the start, otherwise restarts the current one.
	@Override
	public final void onClick(View arg0) {
		if (activity.playbackService != null) {
			try {
				// Below 2000 from getCurrentPosition() goes back a track; at 2000 or more the current track
				// restarts. A RemoteException, or no connected service, leaves playback unchanged.
				if (activity.playbackService.getCurrentPosition() < 2000) {
					activity.playbackService.skipPrevious();
				} else {
					activity.playbackService.seekTo(0L);
					activity.playbackService.resume();
				}
			} catch (RemoteException e) {
			}
		}
	}
}
