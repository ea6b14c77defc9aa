/*
 * Runnable that asks the playback service for the rating at most twice. The first value other than
 * -1 is posted to the UI handler as message 4, with the rating boxed in obj.
 */
package com.music.playerpro.mp3players;

import android.os.Message;
import android.util.Log;

final class RatingFetcher implements Runnable {
    final MediaPlaybackActivity activity;
    final PlaybackService ratingSource;

    RatingFetcher(MediaPlaybackActivity activity, PlaybackService ratingSource) {
        this.activity = activity;
        this.ratingSource = ratingSource;
    }

    @Override
    public final void run() {
        // The rating may not be available yet; try once more after a short pause.
        for (int retryCount = 0; retryCount < 2; retryCount++) {
            int rating;
            try {
                rating = ratingSource.getRating();
            } catch (Exception e) {
                // Any exception from the service ends the fetch after logging, and no message is
                // sent.
                Log.e("MediaPlaybackActivity", "Unexpected error in getRating(): ", e);
                return;
            }
            if (rating != -1) {
                Message message = activity.uiHandler.obtainMessage(4);
                message.obj = rating;
                activity.uiHandler.sendMessage(message);
                // Stopping here keeps a second message from being sent after a rating is found.
                break;
            }
            // The 100 ms sleep happens only between the two tries, so this blocks its thread for
            // at most one pause. An interrupt ends the fetch without a message.
            if (retryCount != 1) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException ignored) {
                    return;
                }
            }
        }
    }
}
