/*
 * View holder with a menu listener and the bound row's id.
 */
package com.music.playerpro.mp3players.genre;

import com.music.playerpro.mp3players.ViewHolder;

final class GenreRow extends ViewHolder
{
   public GenreMenuItemListener entry;
   public long rowId;
}
