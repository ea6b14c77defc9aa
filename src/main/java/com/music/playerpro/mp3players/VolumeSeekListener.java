/*
 * Sets the music stream volume (stream 3) from the volume seek bar. Changes during a drag are
 * applied at most once per 250 ms, and the bar's final position is applied on release.
 */
package com.music.playerpro.mp3players;

import android.os.SystemClock;
import android.widget.SeekBar;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final MediaPlaybackActivity activity;

    private long lastVolumeChangeTime;

    VolumeSeekListener(MediaPlaybackActivity activity) {
        this.activity = activity;
    }

    public final void onProgressChanged(SeekBar seekbar, int progress,
            boolean fromUser) {
        if (fromUser) {
            long l = SystemClock.elapsedRealtime();
            if (l - lastVolumeChangeTime > 250) {
                // The bar maps back as progress*maxVolume/10000 with integer division, so 4666
                // with a maximum of 15 gives 6.
                activity.audioManager.setStreamVolume(3, progress * activity.maxVolume / 10000, 0);
                lastVolumeChangeTime = l;
            }
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Zeroing the time lets the first change of a drag apply immediately.
        lastVolumeChangeTime = 0;
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        activity.audioManager.setStreamVolume(3, activity.volumeSeekBar.getProgress() * activity.maxVolume / 10000, 0);
    }
}
