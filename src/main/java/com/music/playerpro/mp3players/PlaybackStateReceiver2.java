/*
 * Keeps MediaPlaybackActivity's screen in step with the service by mapping four broadcast actions
 * to refresh calls on the activity.
 */
package com.music.playerpro.mp3players;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PlaybackStateReceiver2 extends BroadcastReceiver
{
  final MediaPlaybackActivity activity;

  PlaybackStateReceiver2(MediaPlaybackActivity paramMediaPlaybackActivity)
  {
    this.activity = paramMediaPlaybackActivity;
  }

  public final void onReceive(Context context, Intent intent)
  {
    // Skips the sticky broadcast delivered at registration, so only broadcasts sent after
    // registering trigger refreshes.
    if (isInitialStickyBroadcast())
      return;

    String action = intent.getAction();

    if (action.equals("com.music.playerpro.mp3players.metachanged")) {
      this.activity.refreshTrack(false);
      this.activity.updateControls();
      this.activity.queueNextRefresh(1L);
    }
    else if (action.equals("com.music.playerpro.mp3players.shufflequeuechanged")) {
      this.activity.refreshTrack(true);
    }
    else if (action.equals("com.music.playerpro.mp3players.playbackcomplete")) {
      // For completion and play-state changes, the value refreshNow returns sets the delay of the
      // next scheduled refresh, whereas a track change passes a fixed 1.
      long nextlength = this.activity.refreshNow();
      this.activity.queueNextRefresh(nextlength);
      this.activity.updateControls();
    }
    else if (action.equals("com.music.playerpro.mp3players.playstatechanged")) {
      long currentPos = this.activity.refreshNow();
      this.activity.queueNextRefresh(currentPos);
      this.activity.updateControls();
    }
  }
}
