/*
 * Holds an activity and a bitmap so that running it sets the bitmap on the activity's artView
 * through MusicUtils.setBitmap.
 */
package com.music.playerpro.mp3players.artist;

import android.graphics.Bitmap;

import com.music.playerpro.mp3players.MusicUtils;

final class BitmapPostRunnable implements Runnable {
    final ArtistGetInfoActivity activity;
    final Bitmap bitmap;

    BitmapPostRunnable(ArtistGetInfoActivity activity, Bitmap bitmap) {
        super();
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        MusicUtils.setBitmap(this.activity.artView, this.bitmap);
    }
}
