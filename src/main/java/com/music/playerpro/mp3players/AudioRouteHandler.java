/*
 * Reacts to any message and ignores its code. When A2DP output is on and nothing is playing,
 * playback resumes; otherwise the service re-checks the Bluetooth connection.
 */
package com.music.playerpro.mp3players;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

final class AudioRouteHandler extends Handler
{
    final MediaPlaybackService service;

    AudioRouteHandler(MediaPlaybackService service)
    {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if (((AudioManager)service.getSystemService("audio")).isBluetoothA2dpOn())
        {
            if (!MediaPlaybackService.playing)
                service.resumePlayback(false);
        } else
        {
            service.checkBluetoothConnection();
        }
    }
}
