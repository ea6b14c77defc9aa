/*
 * Handles art-update messages for the composer list. Each message carries an Intent with "artist"
 * and "artistid" extras. All three codes refresh that composer's row, but they differ in what else
 * they do: ARTIST_FROM_MAIN also shows a success toast for one item, ARTIST_FROM_NEW only
 * refreshes, and ARTIST_FROM_OLD first clears the cached art and then shows a cleared toast.
 * ArtistUpdateCallback2 sends ARTIST_FROM_MAIN and ArtistUpdateReceiver2 sends ARTIST_FROM_NEW.
 */
package com.music.playerpro.mp3players.composer;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.music.playerpro.mp3players.artwork.ArtworkCache;

final class ArtistUpdateHandler extends Handler {
    final ComposerListFragment owner;

    ArtistUpdateHandler(final ComposerListFragment owner) {
        this.owner = owner;
    }
    
    // Codes for inter-thread messages
    static final int ARTIST_FROM_OLD = 15527;
    /**
     * Senders use these constants with obtainMessage, so they must stay distinct; any other what
     * value falls through the switch and is ignored.
     */
    static final int ARTIST_FROM_MAIN = 15528;
    static final int ARTIST_FROM_NEW = 15529;
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ARTIST_FROM_MAIN: {
                // msg.obj must be an Intent, or the cast fails.
                Intent data = (Intent) msg.obj;
                String artist = data.getStringExtra("artist");
                long aid = data.getLongExtra("artistid", -1);
                ComposerListFragment.refreshComposerArt(owner, artist);
                // Only updates from the main path also report the saved art.
                ComposerListFragment.showArtSuccessToast(owner, 1);
                break;
            }
            // Sent for each broadcast that ArtistUpdateReceiver2 receives; it only redraws the
            // row, with no toast.
            case ARTIST_FROM_NEW: {
                Intent data = (Intent) msg.obj;
                String artist = data.getStringExtra("artist");
                long aid = data.getLongExtra("artistid", -1);
                ComposerListFragment.refreshComposerArt(owner, artist);
                break;
            }
            case ARTIST_FROM_OLD: {
                Intent data = (Intent) msg.obj;
                String artist = data.getStringExtra("artist");
                long aid = data.getLongExtra("artistid", -1);
                SherlockFragmentActivity hnd = owner.activity;
                // Only ARTIST_FROM_OLD clears the composer's art (stored under its name alone, as
                // the rows read it) and reports the art cleared.
                ArtworkCache.clearArtistArt(null, artist);
                // The clear comes before the refresh, so the redrawn row no longer finds the old
                // art.
                ComposerListFragment.refreshComposerArt(owner, artist);
                ComposerListFragment.showArtClearedToast(owner);
                break;
            }
        }
    }
}
