/*
 * Turns messages that carry an Intent in obj into album or artist art updates on the owning
 * TrackBrowseFragment. Album messages read the "albumid" extra; artist messages read the "artist"
 * and "artistid" extras. There are three codes for each kind: clear then refresh then report,
 * refresh then report success, or refresh alone. As a Handler made with the no-argument
 * constructor, it runs each message on the looper of the thread that created it, so the fragment's
 * art views are updated on that thread.
 */
package com.music.playerpro.mp3players.track;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.music.playerpro.mp3players.artwork.ArtworkCache;

final class LibraryMessageHandler extends Handler {
    /**
     * Fragment whose art is refreshed and whose messages are shown; every case calls into it.
     */
    final TrackBrowseFragment owner;

    LibraryMessageHandler(TrackBrowseFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Codes outside 15527 to 15532 fall through the switch and are ignored.
        switch (msg.what) {
            // The album's stored and cached art is cleared, then its art redrawn and the clearing reported.
            case 15527: {
                Intent intent = (Intent) msg.obj;
                // getLongExtra returns -1 when "albumid" is missing, and that -1 is boxed and
                // passed on unchanged.
                Long albumId = intent.getLongExtra("albumid", -1);
                ArtworkCache.clearAlbumArt(owner.hostActivity, albumId);
                TrackBrowseFragment.refreshAlbumArt(owner, albumId);
                TrackBrowseFragment.showAlbumArtCleared(owner);
                break;
            }

            // Album art is redrawn without clearing it first.
            case 15528: {
                Intent intent = (Intent) msg.obj;
                Long albumId = intent.getLongExtra("albumid", -1);
                TrackBrowseFragment.refreshAlbumArt(owner, albumId);
                // Same reload as below, followed by the success message for one album.
                TrackBrowseFragment.showAlbumArtSuccess(owner, 1);
                break;
            }

            // Redraws album art with no message shown; MessageReceiver sends this code for each
            // broadcast it gets.
            case 15529: {
                Intent intent = (Intent) msg.obj;
                Long albumId = intent.getLongExtra("albumid", -1);
                TrackBrowseFragment.refreshAlbumArt(owner, albumId);
                break;
            }

            // The artist's stored and cached art is cleared, then its art redrawn and the clearing reported.
            case 15530: {
                Intent intent = (Intent) msg.obj;
                String artist = intent.getStringExtra("artist");
                long artistId = intent.getLongExtra("artistid", -1);
                SherlockFragmentActivity activity = owner.hostActivity;
                // Unlike the album case, this clear gets no context, only the boxed id and the
                // artist name.
                ArtworkCache.clearArtistArt(Long.valueOf(artistId), artist);
                TrackBrowseFragment.refreshArtistArt(owner, artist, artistId);
                TrackBrowseFragment.showArtistArtCleared(owner);
                break;
            }

            // Artist art is redrawn, then success is reported, with no clearing first.
            case 15531: {
                Intent intent = (Intent) msg.obj;
                String artist = intent.getStringExtra("artist");
                long artistId = intent.getLongExtra("artistid", -1);
                TrackBrowseFragment.refreshArtistArt(owner, artist, artistId);
                TrackBrowseFragment.showArtistArtSuccess(owner);
                break;
            }

            // Artist art is redrawn without any message.
            case 15532: {
                Intent intent = (Intent) msg.obj;
                String artist = intent.getStringExtra("artist");
                long artistId = intent.getLongExtra("artistid", -1);
                TrackBrowseFragment.refreshArtistArt(owner, artist, artistId);
                break;
            }
        }
    }
}
