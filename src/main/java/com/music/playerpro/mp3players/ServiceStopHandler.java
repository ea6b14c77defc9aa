/*
 * Handler that, on any message, stops the service only when nothing is playing, pausedByCall and
 * hasClients are false, and no player message 1 is queued. It releases resources first, then stops
 * with the last start id.
 */
package com.music.playerpro.mp3players;

import android.os.Handler;
import android.os.Message;

final class ServiceStopHandler extends Handler {
    final MediaPlaybackService service;

    ServiceStopHandler(MediaPlaybackService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message message) {
        if (!MediaPlaybackService.playing && !service.pausedByCall && !service.hasClients && !service.playerHandler.hasMessages(1)) {
            MediaPlaybackService.releaseResources(service);
            service.stopSelf(service.lastStartId);
        }
    }
}
