/*
 * Handles click and touch callbacks from the lock-screen button widget. A type 1 click exits the
 * lock screen and a type 2 click toggles music mute or the ringer mode. Touch events set or clear
 * the activity's touchLocked flag.
 */
package com.music.playerpro.mp3players.lockscreen;

import android.media.AudioManager;

import com.music.playerpro.mp3players.widgets.ButtonCallback;

final class ControlButtonListener implements ButtonCallback {
	final LockScreenActivity	activity;

	ControlButtonListener(LockScreenActivity paramLockScreenActivity) {
		activity = paramLockScreenActivity;
	}

	@Override
	public final void onButtonClick(int type) {
		if (type == 1) {
			activity.exitLockScreen();
		} else if (type == 2) {
			if (activity.useMusicStream) {
				activity.soundMuted = !activity.soundMuted;
				// Stream 3 is AudioManager.STREAM_MUSIC; its mute state follows the flipped
				// soundMuted flag.
				activity.audioManager.setStreamMute(3, activity.soundMuted);
			} else {
				activity.ringerVibrates = !activity.ringerVibrates;
				int ringMode;
				// With vibrateOn, the silenced state maps to vibrate, and without it to silent;
				// unsilencing returns to normal mode in both cases.
				if (activity.vibrateOn) {
					if (activity.ringerVibrates) {
						ringMode = AudioManager.RINGER_MODE_VIBRATE;
					} else {
						ringMode = AudioManager.RINGER_MODE_NORMAL;
					}
				} else if (activity.ringerVibrates) {
					ringMode = AudioManager.RINGER_MODE_SILENT;
				} else {
					ringMode = AudioManager.RINGER_MODE_NORMAL;
				}
				activity.audioManager.setRingerMode(ringMode);
			}
			activity.updateVibrateState();
		}
	}

	@Override
	public final void onButtonTouch(int type) {
		// Type 2 also refreshes the volume state; type 0 releases the touch lock.
		if (type == 2) {
			activity.touchLocked = true;
			activity.updateVolumeState();
		} else if (type == 1) {
			activity.touchLocked = true;
		} else if (type == 0) {
			activity.touchLocked = false;
		}
	}
}
