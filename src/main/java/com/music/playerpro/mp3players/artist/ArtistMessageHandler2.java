/*
 * Turns artist-art Intents into fragment updates on the handler's thread, choosing by msg.what.
 * All three handled codes read the "artist" and "artistid" extras and call
 * ArtistsFragment.refreshArtistArt; the codes differ only in the extra steps taken around that
 * call.
 */
package com.music.playerpro.mp3players.artist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.music.playerpro.mp3players.artwork.ArtworkCache;

final class ArtistMessageHandler2 extends Handler {
    final ArtistsFragment fragment;

    ArtistMessageHandler2(ArtistsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // These locals serve only case 15529; the other cases declare their own.
        Intent intent;
        String artistName;
        Long artistId;
        switch(msg.what) {
            // msg.obj is cast to Intent without a check in every case, so senders must put the
            // Intent there, as ArtistBroadcastReceiver does.
            case 15527:
                Intent intent1 = (Intent) msg.obj;
                String artistName1 = intent1.getStringExtra("artist");
                // A missing "artistid" extra gives -1, which is boxed into the Long that is passed
                // on.
                Long artistId1 = intent1.getLongExtra("artistid", -1L);
                SherlockFragmentActivity activity = fragment.activity;
                // The artist's stored and cached art is cleared before refreshArtistArt and
                // showArtClearedToast run.
                ArtworkCache.clearArtistArt(artistId1, artistName1);
                ArtistsFragment.refreshArtistArt(fragment, artistName1, artistId1);
                ArtistsFragment.showArtClearedToast(fragment);
                break;
            case 15528:
                Intent intent2 = (Intent) msg.obj;
                String artistName2 = intent2.getStringExtra("artist");
                Long artistId2 = intent2.getLongExtra("artistid", -1L);
                ArtistsFragment.refreshArtistArt(fragment, artistName2, artistId2);
                // Same as case 15529, followed by showArtSuccessToast with 1.
                ArtistsFragment.showArtSuccessToast(fragment, 1);
                break;
            case 15529:
                intent = (Intent) msg.obj;
                artistName = intent.getStringExtra("artist");
                artistId = intent.getLongExtra("artistid", -1L);
                // Posted by ArtistBroadcastReceiver; it only calls refreshArtistArt.
                ArtistsFragment.refreshArtistArt(fragment, artistName, artistId);
                break;
            default:
                // Any other message code is ignored.
                break;
        }
    }
}
