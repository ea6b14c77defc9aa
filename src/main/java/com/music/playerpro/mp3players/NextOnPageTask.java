/*
 * Runnable queued by PageChangeListener for a forward swipe. It asks the bound service to skip to
 * the next track and logs any exception instead of propagating it.
 */
package com.music.playerpro.mp3players;

import android.util.Log;

final class NextOnPageTask implements Runnable {

    final PageChangeListener owner;

    NextOnPageTask(PageChangeListener owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            owner.activity.service.skipNext();
            return;

        } catch (Exception e) {
			Log.e("MediaPlaybackActivity", "Unexpected error in next(): ", e);
	 	}
    }
}
