/*
 * Starts multi-select on a long press, selecting the pressed item and refreshing the action menu
 * and title. When a mode is already active, it returns false and the press is left unhandled.
 */
package com.music.playerpro.mp3players.artist;

import android.view.View;
import android.widget.AdapterView;

final class ArtistItemLongClickListener implements AdapterView.OnItemLongClickListener {
   final ArtistArtFragment fragment;

   ArtistItemLongClickListener(ArtistArtFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
      boolean handled;
      if(this.fragment.actionMode != null) {
         handled = false;
      } else {
         this.fragment.actionMode = this.fragment.activity.startActionMode(this.fragment.multiSelectCallback);
         this.fragment.adapter.toggleItem(position, id);
         this.fragment.actionMode.invalidate();
         this.fragment.updateSelectionTitle();
         handled = true;
      }

      return handled;
   }
}
