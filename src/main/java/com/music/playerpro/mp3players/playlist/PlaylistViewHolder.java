/*
 * Per-row state that PlaylistCursorAdapter.newView fills once and bindView rereads: skin
 * backgrounds, the row's menu listener, and the name and id that bindView updates on every bind.
 */
package com.music.playerpro.mp3players.playlist;

import android.graphics.drawable.Drawable;

import com.music.playerpro.mp3players.ViewHolder;

final class PlaylistViewHolder extends ViewHolder
{
    String name;
    long id;
    Drawable selectedBackground;
    Drawable normalBackground;
    public PlaylistMenuListener menuState;
    public Drawable rowBackground;

    private PlaylistViewHolder()
    {
    }

    PlaylistViewHolder(byte b)
    {
        this();
    }
}
