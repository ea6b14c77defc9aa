package com.music.playerpro.mp3players.artist;

import android.view.View;

import com.music.playerpro.mp3players.menu.PopupMenuHelper;
import com.music.playerpro.mp3players.menu.SelectionWrapper;

/**
 * Opens a list row's popup menu (list twin of ArtistPlayClickListener).
 */
final class ArtistListPlayClickListener implements View.OnClickListener {
   final ArtistAdapter adapter;
   final PopupMenuHelper menuHelper;
   final ArtistListMenuListener menuListener;

   ArtistListPlayClickListener(ArtistAdapter adapter, PopupMenuHelper menuHelper, ArtistListMenuListener menuListener) {
      this.adapter = adapter;
      this.menuHelper = menuHelper;
      this.menuListener = menuListener;
   }

   /**
    * Ignored while an action mode is active. Otherwise it builds the one-row menu and shows it.
    */
   @Override
   public void onClick(View view) {
      if(this.adapter.host.actionMode == null) {
         ArtistArtFragment.buildActionMenu(this.adapter.host, new SelectionWrapper(this.menuHelper.getMenu()), true, this.menuListener.unknownArtist);
         this.menuHelper.show();
      }
   }
}
