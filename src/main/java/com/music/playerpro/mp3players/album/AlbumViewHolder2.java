/*
 * Per-row view state for the album list: the bound album id, its popup menu callback and the row
 * backgrounds.
 */
package com.music.playerpro.mp3players.album;

import android.graphics.drawable.Drawable;

import com.music.playerpro.mp3players.ViewHolder;

final class AlbumViewHolder2 extends ViewHolder {
  public long albumId;
  public AlbumMenuCallback menuCallback;
  public Drawable iconBackground;
  Drawable selectedBackground;
  Drawable normalBackground;
}
