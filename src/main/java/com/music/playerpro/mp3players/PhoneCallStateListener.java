/*
 * Phone-state listener for the playback service. It records in pausedByCall whether playback was
 * active, or already marked, when a call rings or goes off-hook, then refreshes the notification.
 * When the call ends with the flag set, it queues player message 4 after 10 ms and clears the
 * flag.
 */
package com.music.playerpro.mp3players;

import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class PhoneCallStateListener extends PhoneStateListener {
    final MediaPlaybackService service;

    PhoneCallStateListener(MediaPlaybackService service) {
        this.service = service;
    }

    @Override
    public final void onCallStateChanged(int state, String str) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            // Ringing counts only if the ring stream volume is above 0. A silent ringer leaves the
            // flag and the notification untouched.
            if (((AudioManager) service.getSystemService("audio")).getStreamVolume(AudioManager.STREAM_RING) > 0) {
                service.pausedByCall = (MediaPlaybackService.playing || service.pausedByCall) && service.getPosition() >= 0;
                service.refreshNotification();
                return;
            }
            return;
        }
        if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            // Off-hook sets the flag true only if playback was on or already marked, and the
            // position is not negative.
            service.pausedByCall = (!MediaPlaybackService.playing && !service.pausedByCall) || service.getPosition() < 0 ? false : true;
            service.refreshNotification();
        } else if (state == TelephonyManager.CALL_STATE_IDLE && service.pausedByCall) {
            service.playerHandler.sendEmptyMessageDelayed(4, 10L);
            // Clearing the flag ensures a later idle state queues nothing more.
            service.pausedByCall = false;
        }
    }
}
