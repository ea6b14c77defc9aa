package com.music.playerpro.mp3players;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Updates MediaPlaybackActivity from the service's state broadcasts.
 */
final class PlaybackStateReceiver2 extends BroadcastReceiver
{
  final MediaPlaybackActivity activity;

  PlaybackStateReceiver2(MediaPlaybackActivity paramMediaPlaybackActivity)
  {
    this.activity = paramMediaPlaybackActivity;
  }

  public final void onReceive(Context context, Intent intent)
  {
    // The sticky broadcast replayed at registration is skipped, so only fresh events change the
    // screen.
    if (isInitialStickyBroadcast())
      return;

    String action = intent.getAction();

    if (action.equals("com.music.playerpro.mp3players.metachanged")) {
      MediaPlaybackActivity.access$6500(this.activity, false);
      this.activity.updateControls();
      // After a metadata change the value passed is 1L. The other two branches pass the value
      // refreshNow returns.
      MediaPlaybackActivity.access$6100(this.activity, 1L);
    }
    else if (action.equals("com.music.playerpro.mp3players.shufflequeuechanged")) {
      MediaPlaybackActivity.access$6500(this.activity, true);
    }
    else if (action.equals("com.music.playerpro.mp3players.playbackcomplete")) {
      long nextlength = this.activity.refreshNow();
      MediaPlaybackActivity.access$6100(this.activity, nextlength);
      this.activity.updateControls();
    }
    else if (action.equals("com.music.playerpro.mp3players.playstatechanged")) {
      long currentPos = this.activity.refreshNow();
      MediaPlaybackActivity.access$6100(this.activity, currentPos);
      this.activity.updateControls();
    }
  }
}
