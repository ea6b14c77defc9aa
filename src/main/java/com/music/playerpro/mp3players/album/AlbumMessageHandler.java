/*
 * Refreshes one album's art in the list fragment for three message codes, on the thread that owns
 * this handler. Each message carries an Intent whose "albumid" extra names the album, and two of
 * the codes also show a toast.
 */
package com.music.playerpro.mp3players.album;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.music.playerpro.mp3players.artwork.ArtworkCache;

final class AlbumMessageHandler extends Handler {
    final AlbumListFragment2 owner;

    AlbumMessageHandler(AlbumListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Only 15527 clears the album's art (its stored file and ArtworkCache entry), and it does
            // so before passing the id on.
            case 15527:
                Intent intent = (Intent) msg.obj;
                // A missing extra yields -1, which is still passed on; the value is boxed into a
                // Long.
                Long albumId = intent.getLongExtra("albumid", -1);
                ArtworkCache.clearAlbumArt(owner.activity, albumId);
                AlbumListFragment2.updateAlbumArt(owner, albumId);
                AlbumListFragment2.showArtClearedToast(owner);
                break;

            case 15528:
                // Reuses the intent and albumId variables declared in the first case, because all
                // cases of a switch share one scope.
                intent = (Intent) msg.obj;
                albumId = intent.getLongExtra("albumid", -1);
                AlbumListFragment2.updateAlbumArt(owner, albumId);
                AlbumListFragment2.showArtSavedToast(owner, 1);
                break;

            // Message 15529 is the one AlbumBroadcastReceiver sends for every broadcast it
            // receives.
            case 15529:
                intent = (Intent) msg.obj;
                albumId = intent.getLongExtra("albumid", -1);
                AlbumListFragment2.updateAlbumArt(owner, albumId);
                break;
        }
    }
}
