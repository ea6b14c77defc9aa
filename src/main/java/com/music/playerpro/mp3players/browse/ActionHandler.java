/*
 * Runs album-art refreshes on the fragment from messages whose obj is an Intent carrying an
 * "albumid" extra, which reads as -1 when absent. Every handled code redraws that album's art, one
 * clears the stored art first, and another also reports a success count of one.
 */
package com.music.playerpro.mp3players.browse;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.music.playerpro.mp3players.artwork.ArtworkCache;

final class ActionHandler extends Handler {

    final FolderBrowserFragment fragment;

    ActionHandler(FolderBrowserFragment folderBrowserFragment) {
        fragment = folderBrowserFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        // msg.obj must be an Intent, or this cast throws; ScanReceiver posts code 11116 in this
        // form.
        Long albumId = ((Intent) msg.obj).getLongExtra("albumid", -1L);

        switch (msg.what) {
            case 11116:
                fragment.updateAlbumArt(albumId);
                break;
            // Clears the stored and cached art first, so the refresh that follows shows it gone.
            case 11117:
                ArtworkCache.clearAlbumArt(fragment.activity, albumId);
                fragment.updateAlbumArt(albumId);
                fragment.showAlbumArtCleared();
                break;
            case 11118:
                fragment.updateAlbumArt(albumId);
                fragment.showAlbumArtSuccess(1);
                break;
        }
    }
}
