/*
 * Handles taps on artist grid items. With no action mode active, it reads the artist name at the
 * tapped position and asks the host to show that artist. During multi-select, it toggles the
 * tapped item instead.
 */
package com.music.playerpro.mp3players.artist;

import android.view.View;
import android.widget.AdapterView;

final class ArtistItemClickListener implements AdapterView.OnItemClickListener {
   final ArtistArtFragment fragment;

   ArtistItemClickListener(ArtistArtFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      if(this.fragment.actionMode == null) {
         this.fragment.cursor.moveToPosition(position);
         String artist = this.fragment.cursor.getString(this.fragment.cursor.getColumnIndexOrThrow("artist"));
         this.fragment.host.updateTrackInfo(this.fragment.sortSetting, id, artist, this.fragment.genreId, this.fragment.genreName, false);
      } else {
         this.fragment.adapter.toggleItem(position, id);
         // Deselecting the last item ends the mode. Otherwise invalidate runs onPrepareActionMode,
         // which switches between the single and multiple menus as needed.
         if(this.fragment.adapter.getSelectedCount() == 0) {
            this.fragment.actionMode.finish();
         } else {
            this.fragment.actionMode.invalidate();
            this.fragment.updateSelectionTitle();
         }
      }

   }
}
