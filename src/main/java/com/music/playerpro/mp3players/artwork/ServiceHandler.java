/*
 * Handler that calls ArtworkService.ensureStopped for its service on every message, whatever the
 * message holds.
 */
package com.music.playerpro.mp3players.artwork;

import android.os.Handler;
import android.os.Message;

final class ServiceHandler extends Handler {
    final ArtworkService service;

    /**
     * No looper is passed, so the handler binds to the constructing thread's looper, which must
     * exist.
     */
    ServiceHandler(final ArtworkService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(final Message msg) {
        ArtworkService.ensureStopped(service);
    }
}
