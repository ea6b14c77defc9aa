/*
 * Connects the lock screen to the playback service. On connect it stores the interface, refreshes
 * the track info, and then either updates the controls or closes the lock screen when nothing is
 * loaded.
 */
package com.music.playerpro.mp3players.lockscreen;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.music.playerpro.mp3players.MediaPlaybackServiceStub;

final class PlaybackServiceConnection implements ServiceConnection {
	final LockScreenActivity	activity;

	PlaybackServiceConnection(LockScreenActivity paramLockScreenActivity) {
		activity = paramLockScreenActivity;
	}

	@Override
	public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
		activity.playbackService = MediaPlaybackServiceStub.asInterface(paramIBinder);
		activity.refreshTrackInfo();
		boolean bool = false;
		try {
			// Counts as loaded if there is a track id of 0 or more, playback in progress, or a
			// non-null path; a remote failure counts as nothing loaded.
			if ((activity.playbackService.getTrackId() >= 0L) || (activity.playbackService.isPlaying())
					|| (activity.playbackService.getPath() != null)) {
				bool = true;
			}
		} catch (RemoteException localRemoteException) {
			bool = false;
		}
		if (bool) {
			activity.updateRepeatButton();
			activity.updateShuffleButton();
			activity.updatePlayButton();
		}
		else activity.exitLockScreen();
	}

	@Override
	public final void onServiceDisconnected(ComponentName paramComponentName) {
		// A null service makes the listeners that check it skip their remote calls.
		activity.playbackService = null;
	}
}
