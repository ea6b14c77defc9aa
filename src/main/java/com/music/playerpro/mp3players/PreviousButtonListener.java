package com.music.playerpro.mp3players;

import android.os.RemoteException;
import android.view.View;

final class PreviousButtonListener
  implements View.OnClickListener
{
  final MediaPlaybackActivity activity;

  PreviousButtonListener(MediaPlaybackActivity paramMediaPlaybackActivity)
  {
    this.activity = paramMediaPlaybackActivity;
  }

  public final void onClick(View v) {
    if (this.activity.service != null)
      try {
        long position = this.activity.service.getCurrentPosition();

        // Within the first 2000 ms of the track, the click moves to the previous track on the
        // executor. Later it restarts the current track at 0. A RemoteException makes the click
        // do nothing.
        if (position < 2000L) {
          MediaPlaybackActivity.playbackExecutor.submit(new PreviousTrackTask(this));
        }
        else {
          this.activity.service.seekTo(0L);
          this.activity.refreshNow();
        }
      } catch (RemoteException e) {
      }
  }
}
