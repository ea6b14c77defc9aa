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
        long dur = this.activity.service.getDuration();

        // When the track's duration is under 2000 ms, the click moves to the previous track on the
        // executor. Otherwise it restarts the current track at 0. A RemoteException makes the
        // click do nothing.
        if (dur < 2000L) {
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
