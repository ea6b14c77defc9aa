/*
 * Forwards user changes on the rating bar to the service's setRating, run on a background executor
 * as a RatingSetTask.
 */
package com.music.playerpro.mp3players;

import android.util.Log;
import android.widget.RatingBar;

import java.util.concurrent.RejectedExecutionException;

final class RatingChangeListener
  implements RatingBar.OnRatingBarChangeListener
{
  final MediaPlaybackActivity activity;

  RatingChangeListener(MediaPlaybackActivity paramMediaPlaybackActivity)
  {
    this.activity = paramMediaPlaybackActivity;
  }

  public final void onRatingChanged(RatingBar bar, float rating, boolean fromUser)
  {
    PlaybackService service = this.activity.service;

    // Changes made by code rather than by touch are ignored, so setting the bar programmatically
    // sends nothing.
    if ((fromUser) && (service != null))
      try {
        // Math.round rounds half up, so a bar value of 3.5 becomes 4.
        int rating2 = Math.round(bar.getRating());
        MediaPlaybackActivity.ratingExecutor.submit(new RatingSetTask(this, service, rating2));
      }
      catch (RejectedExecutionException e) {
        Log.e("MediaPlaybackActivity", "Failed to submit SET rating req: ", e);
      }
  }
}
