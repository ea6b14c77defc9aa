/*
 * Per-row holder for TrackListAdapter rows that adds two drawables and title character buffers to
 * the fields it gets from ViewHolder.
 */
package com.music.playerpro.mp3players.track;

import android.database.CharArrayBuffer;
import android.graphics.drawable.Drawable;

import com.music.playerpro.mp3players.ViewHolder;

final class ListItemHolder extends ViewHolder {
    final TrackListAdapter owner;

    Drawable artworkDrawable;
    CharArrayBuffer titleBuffer;
    char[] charBuffer;
    Drawable placeholderDrawable;

    ListItemHolder(TrackListAdapter owner) {
        this.owner = owner;
    }
}
