/*
 * Extends the shared ViewHolder with the bound artist id and the listener objects that carry
 * per-row state for the cell's menus.
 */
package com.music.playerpro.mp3players.artist;

import com.music.playerpro.mp3players.ViewHolder;

final class ArtistViewHolder extends ViewHolder {
   public long artistId;
   public ArtistMenuItemListener clickState;
   public ArtistListMenuListener listMenuState;

   private ArtistViewHolder() {
   }

   ArtistViewHolder(byte marker) {
      this();
   }
}
