/*
 * Runs the activity's queued UI work, chosen by message code, on the handler's thread. The codes
 * cover five jobs: an artwork refresh on the service; a non-cancelable error dialog whose button
 * finishes the activity; the periodic progress refresh; rating updates; background artwork
 * results. A sixth code handles a newly written artwork file. Unknown codes are ignored.
 */
package com.music.playerpro.mp3players;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkResult2;

final class PlaybackMessageHandler extends Handler {

    final MediaPlaybackActivity activity;

    PlaybackMessageHandler(MediaPlaybackActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            // Failures during the service call are swallowed, and with no bound service the
            // message is simply dropped.
            case 3 : {
                if (activity.service != null) {
                    try {
                        activity.service.refreshArtwork();
                        return;
                    } catch (Exception e) {
                    }
                }
                return;
            }

            case 2 : {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.service_start_error_title)
                        .setMessage(R.string.service_start_error_msg)
                        .setPositiveButton(R.string.service_start_error_button,
                                new FinishOnClickListener(this)).setCancelable(false)
                        .show();
                return;
            }

            case 1 : {
                // The value returned by refreshNow is passed to queueNextRefresh as the next
                // delay.
                long l = activity.refreshNow();
                activity.queueNextRefresh(l);
                return;
            }

            case 4 : {
                if (activity.ratingBar != null) {
                    // obj must be an Integer here; any other type throws ClassCastException.
                    int i = (Integer) message.obj;
                    activity.ratingBar.setRating(i);
                }
                return;
            }

            case 521452 : {
                ArtworkResult2 res = (ArtworkResult2) message.obj;
                activity.setBackgroundArtwork(res);
                return;
            }

            case 5 : {
                Bundle bundle = (Bundle) message.obj;
                // A missing albumid reads as -1. The album's cache entry is invalidated before the
                // activity sees the file. Any queued code-3 refresh is replaced by one 500 ms
                // later, so a burst of updates yields a single refresh.
                Long l = Long.valueOf(bundle.getLong("albumid", -1));
                String str = bundle.getString("file");
                ArtworkCache.invalidateAlbum(l);
                activity.onArtworkFile(l, str);
                removeMessages(3);
                sendMessageDelayed(obtainMessage(3), 500);
                activity.reloadArtwork();
                return;
            }
        }
    }

}
