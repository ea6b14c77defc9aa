/*
 * Handles the popup menu of one grid cell. bindView rewrites its public fields each time the cell
 * shows a row. A click makes that row the owner's whole selection, then passes the item to
 * ArtistsFragment.handleActionItem.
 */
package com.music.playerpro.mp3players.artist;

import android.view.MenuItem;

import com.music.playerpro.mp3players.menu.MenuItemListener;
import com.music.playerpro.mp3players.menu.MenuItemWrapper;

final class ArtistMenuItemListener implements MenuItemListener {
   final ArtistsFragment owner;
   public long artistId;
   public String artistName;
   public boolean unknownArtist;
   public int position;

   private ArtistMenuItemListener(ArtistsFragment owner) {
      this.owner = owner;
   }

   ArtistMenuItemListener(ArtistsFragment owner, byte marker) {
      this(owner);
   }

   @Override
   public boolean onMenuItemClick(MenuItem item) {
      // The owner's fields are set before dispatch because handleActionItem works from them, not
      // from the menu item.
      this.owner.artistId = this.artistId;
      this.owner.artistName = this.artistName;
      this.owner.selectedIds = new long[]{this.artistId};
      this.owner.selectedPositions = new int[]{this.position};
      return ArtistsFragment.handleActionItem(this.owner, new MenuItemWrapper(item));
   }
}
