package com.music.playerpro.mp3players.artist;

import android.view.MenuItem;

import com.music.playerpro.mp3players.effects.MenuItemListener;
import com.music.playerpro.mp3players.effects.MenuItemWrapper;

final class ArtistMenuItemListener implements MenuItemListener {
   final ArtistDetailFragment owner;
   public long artistId;
   public String artistName;
   public boolean unknownArtist;
   public int position;

   private ArtistMenuItemListener(ArtistDetailFragment owner) {
      this.owner = owner;
   }

   ArtistMenuItemListener(ArtistDetailFragment owner, byte marker) {
      this(owner);
   }

   @Override
   public boolean onMenuItemClick(MenuItem item) {
      // Copies this row's artist into the owner before handling. A menu action started here always
      // works on exactly one artist, replacing any earlier selection arrays.
      this.owner.artistId = this.artistId;
      this.owner.artistName = this.artistName;
      this.owner.selectedIds = new long[]{this.artistId};
      this.owner.selectedPositions = new int[]{this.position};
      return this.owner.handleMenuItem(new MenuItemWrapper(item));
   }
}
