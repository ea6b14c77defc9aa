package com.music.playerpro.mp3players.artist;

import android.view.MenuItem;

import com.music.playerpro.mp3players.menu.MenuItemListener;
import com.music.playerpro.mp3players.menu.MenuItemWrapper;

/**
 * A list row's popup menu listener (list twin of ArtistMenuItemListener). bindView refills the
 * row fields, because row views are recycled.
 */
final class ArtistListMenuListener implements MenuItemListener {
   final ArtistArtFragment owner;
   public long artistId;
   public String artistName;
   public boolean unknownArtist;
   public int position;

   ArtistListMenuListener(ArtistArtFragment owner) {
      this.owner = owner;
   }

   @Override
   public boolean onMenuItemClick(MenuItem item) {
      // Copies this row's artist into the owner as a one-item selection before handling.
      this.owner.selectedArtistId = this.artistId;
      this.owner.selectedArtist = this.artistName;
      this.owner.selectedIds = new long[]{this.artistId};
      this.owner.selectedPositions = new int[]{this.position};
      return ArtistArtFragment.onActionItemClicked(this.owner, new MenuItemWrapper(item));
   }
}
