/*
 * Per-row view cache that adds the menu handler, menu button background, title text buffers and
 * the two row backgrounds to the shared base holder.
 */
package com.music.playerpro.mp3players.track;

import android.database.CharArrayBuffer;
import android.graphics.drawable.Drawable;

final class ViewHolder extends com.music.playerpro.mp3players.ViewHolder {
    public TrackMenuHandler menuHandler;
    public Drawable pressedBackground;
    CharArrayBuffer titleBuffer;
    char[] titleChars;
    Drawable selectedDrawable;
    Drawable normalDrawable;
}
