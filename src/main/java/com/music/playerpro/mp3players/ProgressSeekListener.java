/*
 * Maps the playback seek bar to service seeks and shares seek state with the activity. Starting a
 * drag resets the throttle time and the last progress. While the drag lasts, changes seek at most
 * once per 250 ms. Releasing seeks to the final position, clears posOverride and ends the touch
 * session.
 */
package com.music.playerpro.mp3players;

import android.os.RemoteException;
import android.os.SystemClock;
import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    final MediaPlaybackActivity activity;

    ProgressSeekListener(MediaPlaybackActivity activity) {
        this.activity = activity;
    }

    private void seekTo(int progress) {
        if (progress != activity.lastSeekProgress) {
            // Progress is in thousandths of the duration. For example, progress 500 on a 240000 ms
            // track seeks to 120000, and the label receives 120000/1000 = 120.
            activity.posOverride = progress * activity.duration / 1000;
            try {
                activity.service.seekTo(activity.posOverride);
            } catch (RemoteException e) {
            }
            activity.currentTimeView.setText(MusicUtils.makeTimeString(activity, activity.posOverride / 1000));
            activity.lastSeekProgress = progress;
        }
    }

    public final void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        if ((fromUser) && (activity.service != null)) {
            long l = SystemClock.elapsedRealtime();
            if ((l - activity.lastSeekEventTime > 250) || (!activity.fromTouch)) {
                activity.lastSeekEventTime = l;
                seekTo(progress);
                // Outside a drag, every change seeks at once, refreshes the display and drops the
                // override.
                if (!activity.fromTouch) {
                    activity.refreshNow();
                    activity.posOverride = -1;
                }
            }
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar) {
        activity.lastSeekEventTime = 0;
        activity.fromTouch = true;
        activity.lastSeekProgress = -1;
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.service != null)
            seekTo(seekBar.getProgress());
        activity.posOverride = -1;
        activity.fromTouch = false;
    }
}
