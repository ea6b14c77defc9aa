/*
 * Runnable owned by a PreviousButtonListener that skips the service to the previous track, logging
 * instead of rethrowing any exception from the call.
 */
package com.music.playerpro.mp3players;

import android.util.Log;

final class PreviousTrackTask implements Runnable {

    final PreviousButtonListener owner;

    PreviousTrackTask(PreviousButtonListener owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            owner.activity.service.skipPrevious();
            return;
        } catch (Exception e) {
	 		Log.e("MediaPlaybackActivity", "Unexpected error in prev(): ", e);
	 	}	
    }
}
