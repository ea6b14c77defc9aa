/*
 * A Runnable that hands one bitmap to ActivityAlbumGetInfo's infoScroll view through
 * MusicUtils.setBitmap, so the update can be posted and run later.
 */
package com.music.playerpro.mp3players.album;

import android.graphics.Bitmap;

import com.music.playerpro.mp3players.MusicUtils;

final class SetBitmapRunnable implements Runnable {
    final ActivityAlbumGetInfo info;
    final Bitmap bitmap;

    SetBitmapRunnable(ActivityAlbumGetInfo info, Bitmap bitmap) {
        this.info = info;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // Uses the bitmap captured at construction, not whatever the activity holds when this
        // runs.
        MusicUtils.setBitmap(info.infoScroll, bitmap);
    }
}
