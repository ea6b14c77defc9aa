/*
 * Holder for two bitmaps, set once in the constructor and exposed as public final fields.
 */
package com.music.playerpro.mp3players.track;

import android.graphics.Bitmap;

public final class BitmapPair {
    public final Bitmap first;
    public final Bitmap second;

    public BitmapPair(Bitmap one, Bitmap two) {
        this.first = one;
        this.second = two;
    }
}
