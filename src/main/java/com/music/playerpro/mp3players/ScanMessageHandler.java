/*
 * Handler that runs media scans for the service. Message 1 carries one file path to
 * MediaStoreUtils.scanFile, and message 2 carries a path array to scanFiles. Other codes are
 * ignored.
 */
package com.music.playerpro.mp3players;

import android.os.Handler;
import android.os.Message;

import com.music.playerpro.mp3players.music.MediaStoreUtils;

final class ScanMessageHandler extends Handler {
    final MediaPlaybackService service;

    ScanMessageHandler(MediaPlaybackService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // obj must match the code's type, or the cast throws ClassCastException.
                MediaStoreUtils.scanFile(service, (String) message.obj);
                return;
            case 2:
                MediaStoreUtils.scanFiles(service, (String[]) message.obj);
                return;
            default:
                return;
        }
    }
}
