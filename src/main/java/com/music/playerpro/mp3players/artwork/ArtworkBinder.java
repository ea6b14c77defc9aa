/*
 * Binder that carries the ArtworkService instance, so a client in the same process can reach the
 * service directly after binding.
 */
package com.music.playerpro.mp3players.artwork;

import android.os.Binder;

public final class ArtworkBinder extends Binder {
    final ArtworkService service;

    public ArtworkBinder(final ArtworkService service) {
        this.service = service;
    }
}
