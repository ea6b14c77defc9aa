/*
 * Starts playback on a broadcast whose state extra is 1 while no call is active and headset resume
 * is enabled. It clears the focus-loss flag when a broadcast with state 0 arrives during a call.
 */
package com.music.playerpro.mp3players;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

final class PhoneStateReceiver extends BroadcastReceiver
{
    final MediaPlaybackService service;

    PhoneStateReceiver(MediaPlaybackService service)
    {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // TelephonyManager call states: 0 is idle, 1 is ringing, 2 is off hook.
        int i = ((TelephonyManager) context.getSystemService("phone")).getCallState();
        int j = intent.getIntExtra("state", -1);
        // Sticky replays are skipped, so registering the receiver does not start playback.
        if (!MediaPlaybackService.playing && i == 0 && j == 1 && service.preferences.isHeadsetResumeEnabled() && !isInitialStickyBroadcast())
            service.play();
        if ((i == 2 || i == 1) && j == 0)
            service.pausedByFocusLoss = false;
    }
}
