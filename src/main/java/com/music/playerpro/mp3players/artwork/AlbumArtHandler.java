/*
 * Handles one queued album-art request on the service's worker looper. It reads the album, album
 * id and artist from the intent and asks ArtworkUtils.fetchAlbum for the art, passing the intent's
 * internet flag. On success it drops the album's cache entry and rebroadcasts the request.
 * Whatever the outcome, the id leaves the service's pending set and the service schedules its
 * stop.
 */
package com.music.playerpro.mp3players.artwork;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class AlbumArtHandler extends Handler {
    final ArtworkService service;

    public AlbumArtHandler(final ArtworkService service, final Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public final void handleMessage(final Message msg) {
        final Intent intent = (Intent)msg.obj;
        final String album = intent.getStringExtra("album");
        // A missing albumid extra yields -1, which is then used as the key for invalidation and
        // removal.
        final Long id = intent.getLongExtra("albumid", -1);
        final Context context = service.getApplicationContext();
        final String artist = intent.getStringExtra("artist");

        String numtracks = intent.getStringExtra("numtracks");
        String firstyear = intent.getStringExtra("firstyear");
        String lastyear = intent.getStringExtra("lastyear");
        final boolean info = ArtworkUtils.fetchAlbum(context, null, null, null, album, id, artist, intent.getBooleanExtra("internet", false));
        if (info) {
            ArtworkCache.invalidateAlbum(id);
            final Intent goodintent = new Intent();
            // fillIn on an empty intent copies the request's action, data and extras, so listeners
            // receive the same request back.
            goodintent.fillIn(intent, 0);
            service.sendBroadcast(goodintent);
        }
        service.albumIds.remove(id);
        service.scheduleStop();
    }
}
