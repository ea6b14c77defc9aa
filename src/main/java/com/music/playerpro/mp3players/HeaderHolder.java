/*
 * Holds a header row's title view and the level last bound to it.
 */
package com.music.playerpro.mp3players;

import android.widget.TextView;

final class HeaderHolder {
    public final TextView view;

    public int count;

    public HeaderHolder( TextView textview ) {
        view = textview;
    }
}
