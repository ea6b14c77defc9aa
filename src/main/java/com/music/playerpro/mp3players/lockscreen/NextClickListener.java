package com.music.playerpro.mp3players.lockscreen;

import android.os.RemoteException;
import android.view.View;

/**
 * Skips to the next track while the service is connected; the clicked view is ignored.
 */
final class NextClickListener implements View.OnClickListener {
	final LockScreenActivity	activity;

	NextClickListener(LockScreenActivity paramLockScreenActivity) {
		activity = paramLockScreenActivity;
	}

	@Override
	public final void onClick(View paramView) {
		if (activity.playbackService != null) {
			try {
				activity.playbackService.skipNext();
			} catch (RemoteException e) {
			}
		}
	}
}
