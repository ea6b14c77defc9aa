/*
 * Per-row holder filled in newView: backgrounds, menu button artwork and the menu listener that
 * bindView reuses, plus the bound genre id.
 */
package com.music.playerpro.mp3players.genre;

import android.graphics.drawable.Drawable;

import com.music.playerpro.mp3players.ViewHolder;

final class GenreViewHolder extends ViewHolder
{
   Drawable selectedBackground;
   Drawable normalBackground;
   public Drawable artwork;
   public GenreMenuSelection menuHolder;
   public long rowId;
}
