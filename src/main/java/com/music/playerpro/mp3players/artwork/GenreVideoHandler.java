/*
 * Handles one queued genre or video request on the service's worker looper. An intent with a
 * videoid refreshes that video's cached thumbnail from ArtworkDefaults and is always rebroadcast.
 * Otherwise FileArtworkLoader.saveArt runs for the genre name, and the intent is rebroadcast only
 * on success. Either way the matching pending id is removed and the service schedules its stop.
 */
package com.music.playerpro.mp3players.artwork;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class GenreVideoHandler extends Handler {
    final ArtworkService service;

    public GenreVideoHandler(final ArtworkService s, final Looper looper) {
        super(looper);
        service = s;
    }

    @Override
    public final void handleMessage(final Message msg) {
        final Intent current = (Intent)msg.obj;
        final String genre = current.getStringExtra("genre");
        final Long id = current.getLongExtra("genreid", -1);
        final Long vid = current.getLongExtra("videoid", -1);
        final Context context = service.getApplicationContext();
        // A missing videoid extra yields -1, so intents without one take the genre branch.
        if (vid.longValue() != -1L) {
            ArtworkCache.invalidateVideo(vid, ArtworkDefaults.getVideoThumbnail(context, vid));
            final Intent goodintent = new Intent();
            goodintent.fillIn(current, 0);
            service.sendBroadcast(goodintent);
            service.videoIds.remove(vid);
        } else {
            final boolean albumart = FileArtworkLoader.saveArt(context, genre);
            if (albumart) {
                ArtworkCache.invalidateGenre(id);
                final Intent goodintent = new Intent();
                goodintent.fillIn(current, 0);
                service.sendBroadcast(goodintent);
            }
            // The genre id is removed even when saving failed, so the request is not left pending.
            service.genreIds.remove(id);
        }
        service.scheduleStop();
    }
}
