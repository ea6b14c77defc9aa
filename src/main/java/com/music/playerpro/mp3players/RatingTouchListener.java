/*
 * Blocks touches on the rating bar when the service reports a negative file size and shows a toast
 * instead; otherwise the touch passes through to the bar.
 */
package com.music.playerpro.mp3players;

import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

final class RatingTouchListener
  implements View.OnTouchListener
{
  final MediaPlaybackActivity activity;

  RatingTouchListener(MediaPlaybackActivity paramMediaPlaybackActivity)
  {
    this.activity = paramMediaPlaybackActivity;
  }

  public final boolean onTouch(View v, MotionEvent event)
  {
    if (this.activity.service == null)
      return false;
    try {
      long l = this.activity.service.getFileSize();

      if (l < 0L) {
        if (event.getAction() == 1)
        {
          Toast.makeText(this.activity, this.activity.getResources().getString(R.string.rating_impossible), 1).show();
        }

        // Returning true consumes every event of the gesture, so the bar cannot change. The toast
        // appears only for events whose action is 1.
        return true;
      }
    }
    catch (RemoteException e)
    {
    }

    // A null service, a RemoteException, or a size of zero or more leaves the event to the bar.
    return false;
  }
}
