/*
 * Immutable pair of drawables that lets the background task return both playlist icons as one
 * result.
 */
package com.music.playerpro.mp3players.playlist;

import android.graphics.drawable.Drawable;

final class DrawablePair
{
    public final Drawable primary;
    public final Drawable secondary;

    public DrawablePair(Drawable primary, Drawable secondary)
    {
        this.primary = primary;
        this.secondary = secondary;
    }
}
