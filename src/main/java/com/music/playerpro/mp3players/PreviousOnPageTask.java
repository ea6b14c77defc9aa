/*
 * Runnable queued by PageChangeListener for a backward swipe. It asks the service to skip to the
 * previous track and logs any exception the call throws.
 */
package com.music.playerpro.mp3players;

import android.util.Log;

final class PreviousOnPageTask implements Runnable {

    final PageChangeListener owner;

    PreviousOnPageTask(PageChangeListener owner) {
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
