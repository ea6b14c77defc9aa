/*
 * Connects the playback activity to its service. On connection it stores the service proxy,
 * notifies the activity and reads the two remote feature flags, treating a RemoteException as both
 * off. It then refreshes track info, play state and controls when the service has a track id, is
 * playing or has a path. Otherwise, and also when those remote calls fail, it starts the music
 * browser unless the activity was launched with data, and then finishes the activity.
 * Disconnection clears the service reference, which the listeners check before use.
 */
package com.music.playerpro.mp3players;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

    final class PlaybackServiceConnection implements ServiceConnection
    {

        final MediaPlaybackActivity activity;

        PlaybackServiceConnection(MediaPlaybackActivity activity)
        {
            super();
            this.activity = activity;
        }

        public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
        {
            activity.service = com.music.playerpro.mp3players.MediaPlaybackServiceStub.asInterface(ibinder);
            activity.onServiceBound();
            try
            {
                activity.remoteFeatureEnabled = activity.service.isFeatureEnabled();
                activity.remoteExtraFeatureEnabled = activity.service.isExtraFeatureEnabled();
            }
            catch (RemoteException e)
            {
                activity.remoteFeatureEnabled = false;
                activity.remoteExtraFeatureEnabled = false;
            }
            try
            {
                long l = activity.service.getTrackId();
                if (l >= 0L || activity.service.isPlaying() || activity.service.getPath() != null)
                {
                    // A negative id can still arrive here through isPlaying or a path, and in that
                    // case the rating bar is reset to zero.
                    if (l < 0L) {
                        activity.ratingBar.setRating(0.0F);
                    }
                    activity.updateTrackInfo();
                    activity.updatePlayState();
                    activity.updateControls();
                    return;
                }
            }
            catch (RemoteException e)
            {
            }
            // Nothing is playing: open the browser unless started for specific data
            if (activity.getIntent().getData() == null)
            {
                Intent intent = new Intent("android.intent.action.MAIN");
                // 0x10000000 is FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(0x10000000);
                intent.setClass(activity, com.music.playerpro.mp3players.MusicBrowserActivity.class);
                activity.startActivity(intent);
            }
            activity.finish();
        }

        public final void onServiceDisconnected(ComponentName componentname)
        {
            activity.service = null;
        }
    }
