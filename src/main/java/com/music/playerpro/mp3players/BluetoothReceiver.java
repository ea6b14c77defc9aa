/*
 * Turns Bluetooth link and profile broadcasts into resume or pause calls on the service. Each
 * action is gated by the user's Bluetooth pause and resume preferences and by the static playing
 * flag.
 */
package com.music.playerpro.mp3players;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BluetoothReceiver extends BroadcastReceiver
{
    final MediaPlaybackService service;

    BluetoothReceiver(MediaPlaybackService service)
    {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // Sticky broadcasts replayed at registration are skipped, so a stale connection state
        // cannot start or stop playback.
        if (!isInitialStickyBroadcast())
        {
            String s;
            s = intent.getAction();
            // device classes 1048 and 1028 are headphones and wearable headsets
            if (s.equals("android.bluetooth.device.action.ACL_CONNECTED"))
            {
                int l = ((BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE")).getBluetoothClass().getDeviceClass();
                // A matching link connect does not resume directly. It asks the service to check
                // the connection, and only when nothing is playing and Bluetooth resume is
                // enabled.
                if ((l == 1048 || l == 1028) && !MediaPlaybackService.playing && service.preferences.isBluetoothResumeEnabled())
                    service.checkBluetoothConnection();
            } else if (s.equals("android.bluetooth.device.action.ACL_DISCONNECTED"))
            {
                int k = ((BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE")).getBluetoothClass().getDeviceClass();
                if ((k == 1048 || k == 1028) && MediaPlaybackService.playing && service.preferences.isBluetoothPauseEnabled())
                    service.pause();
            } else
            {
                // Any other action is read as a profile state change. A missing extra yields -1,
                // which matches neither branch. State 2 resumes when idle, and state 3 or 0 pauses
                // when playing.
                int i = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
                if (i == 2 && !MediaPlaybackService.playing && service.preferences.isBluetoothResumeEnabled())
                    service.resumePlayback(false);
                else
                if ((i == 3 || i == 0) && MediaPlaybackService.playing && service.preferences.isBluetoothPauseEnabled())
                    service.pause();
            }
        }
    }
}
