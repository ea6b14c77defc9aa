package com.music.playerpro.mp3players.widget;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.music.playerpro.mp3players.MediaPlaybackServiceStub;
import com.music.playerpro.mp3players.PlaybackService;

/**
 * Hands the bound playback service to the widget preview.
 *
 * @see ServiceConnection
 */
final class ConfigServiceConnection implements ServiceConnection {
    final MediaAppWidgetConfigureBase owner;

    ConfigServiceConnection(MediaAppWidgetConfigureBase owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder obj) {
        // Wraps the raw binder in the PlaybackService interface so the preview never handles
        // the binder itself.
        PlaybackService s = MediaPlaybackServiceStub.asInterface(obj);
        owner.preview.setService(s);
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        // The reference is cleared before finishing so the preview drops the disconnected service.
        owner.preview.setService((PlaybackService) null);
        // the service has disappeared during app widget setup, so close the
        // configuration screen.
        owner.finish();
    }
}
