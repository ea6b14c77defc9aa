/*
 * Handles one queued artist-art request on the service's worker looper. AlbumArtLoader.fetchArtist
 * does the work for the intent's artist id and name. On success the artist's cache entry is
 * invalidated and a copy of the request is broadcast.
 */
package com.music.playerpro.mp3players.artwork;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class ArtistArtHandler extends Handler {
    final ArtworkService service;

    public ArtistArtHandler(final ArtworkService service, final Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public final void handleMessage(final Message msg) {
        final Intent intent = (Intent)msg.obj;
        final String artist = intent.getStringExtra("artist");
        final Long id = intent.getLongExtra("artistid", -1);
        final boolean info = AlbumArtLoader.fetchArtist(service.getApplicationContext(), id, artist);
        if (info) {
            ArtworkCache.invalidateArtist(id, artist);
            final Intent goodintent = new Intent();
            goodintent.fillIn(intent, 0);
            service.sendBroadcast(goodintent);
        }
        // This runs on failure too, so a failed id does not stay pending and the service can still
        // stop.
        service.artistIds.remove(id);
        service.scheduleStop();
    }
}
