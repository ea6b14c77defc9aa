/*
 * Per-row cache created in newView and read in bindView. On top of the base ViewHolder views it
 * holds the row's raw composer name, the background drawables and the row's menu handler.
 */
package com.music.playerpro.mp3players.composer;

import android.graphics.drawable.Drawable;

import com.music.playerpro.mp3players.ViewHolder;

final class ComposerViewHolder extends ViewHolder
{
    public String artistName;
    public Drawable selectedBackground;
    public Drawable normalBackground;
    public Drawable iconBackground;
    public ArtistMenuHandler menuData;

    private ComposerViewHolder()
    {
    }

    ComposerViewHolder(byte unused)
    {
        this();
    }

}
