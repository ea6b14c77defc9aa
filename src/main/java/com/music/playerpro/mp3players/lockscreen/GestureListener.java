/*
 * Turns gestures on the lock screen into playback commands on the activity's bound service. The
 * caller supplies the thresholds for vertical drift and horizontal travel.
 */
package com.music.playerpro.mp3players.lockscreen;

import android.os.RemoteException;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Horizontal flings change track; a double tap toggles play/pause.
 */
final class GestureListener extends GestureDetector.SimpleOnGestureListener {
	final LockScreenActivity	activity;
	final int maxYDrift;
	final int minFlingX;

	GestureListener(LockScreenActivity paramLockScreenActivity, int maxYDrift, int minFlingX) {
		activity = paramLockScreenActivity;
		this.maxYDrift = maxYDrift;
		this.minFlingX = minFlingX;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent paramMotionEvent) {
		LockScreenActivity.togglePlayback(activity);
		// Returning false leaves the event unconsumed.
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
		try {
			// A fling counts only when vertical movement stays under maxYDrift; with maxYDrift
			// 100, a 120-pixel vertical drift is ignored.
			if ((activity.playbackService != null) && (Math.abs(paramMotionEvent2.getY() - paramMotionEvent1.getY()) < maxYDrift)) {
				float pX2 = paramMotionEvent2.getX();
				float pX1 = paramMotionEvent1.getX();
				// Rightward travel past minFlingX with x velocity above 1000 pixels per second
				// selects the previous track; the mirrored leftward case selects the next.
				if ((pX2 - pX1 > minFlingX) && (paramFloat1 > 1000.0F)) {
					try {
						activity.playbackService.skipPrevious();
					} catch (RemoteException localRemoteException1) {
					}
				} else if ((paramMotionEvent2.getX() - paramMotionEvent1.getX() < -minFlingX) && (paramFloat1 < -1000.0F)) {
					try {
						activity.playbackService.skipNext();
					} catch (RemoteException localRemoteException2) {
					}
				}
			}
		} catch (Exception localException) {
		}
		return false;
	}
}
