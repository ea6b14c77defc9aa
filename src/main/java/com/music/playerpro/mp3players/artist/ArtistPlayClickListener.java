package com.music.playerpro.mp3players.artist;

import android.view.View;

import com.music.playerpro.mp3players.menu.PopupMenuHelper;
import com.music.playerpro.mp3players.menu.SelectionWrapper;

final class ArtistPlayClickListener implements View.OnClickListener {
   final PopupMenuHelper menuHelper;
   final ArtistCursorAdapter adapter;
   final ArtistMenuItemListener menuListener;

   ArtistPlayClickListener(ArtistCursorAdapter adapter, PopupMenuHelper menuHelper, ArtistMenuItemListener menuListener) {
      this.adapter = adapter;
      this.menuHelper = menuHelper;
      this.menuListener = menuListener;
   }

   /**
    * Ignored while an action mode is active, so taps during multi-select never start playback.
    * Otherwise it builds the one-row menu and then shows the popup.
    */
   @Override
   public void onClick(View view) {
      if(this.adapter.host.actionMode == null) {
         ArtistsFragment.buildActionMenu(this.adapter.host, new SelectionWrapper(this.menuHelper.getMenu()), true, this.menuListener.unknownArtist);
         this.menuHelper.show();
      }

   }
}
