/*
 * Reports how a stream start ended to its StreamStarter, which it also uses as the Context for
 * strings, toasts and the viewer launch. Sticky broadcasts replayed at registration are skipped,
 * so only fresh results act.
 */
package com.music.playerpro.mp3players;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.widget.Toast;

final class StreamStatusReceiver extends BroadcastReceiver {

    final StreamStarter starter;

    StreamStatusReceiver(StreamStarter streamstarter) {
        starter = streamstarter;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // isInitialStickyBroadcast is true for a sticky broadcast replayed when the receiver is
        // registered; skipping it keeps a stale earlier result from closing this starter.
        if (!isInitialStickyBroadcast()) {
            // Playback-complete is reported as a start failure. Otherwise the open completed, so
            // playback starts and the viewer opens. Either way the starter finishes.
            if (intent.getAction().equals("com.music.playerpro.mp3players.playbackcomplete")) {
                String s = starter.getString(R.string.fail_to_start_stream);
                Toast.makeText(starter, s, Toast.LENGTH_SHORT).show();
                starter.finish();
            } else {
                try {
                    // If resume throws, the viewer is not started; the same failure toast as for
                    // playback-complete is shown, and the starter still finishes below.
                    MusicUtils.service.resume();
                    final Intent viewer = new Intent("com.music.playerpro.mp3players.PLAYBACK_VIEWER");
                    starter.startActivity(viewer);
                } catch (RemoteException e) {
                    Toast.makeText(starter, starter.getString(R.string.fail_to_start_stream), Toast.LENGTH_SHORT).show();
                }
                starter.finish();
            }
        }
    }
}
