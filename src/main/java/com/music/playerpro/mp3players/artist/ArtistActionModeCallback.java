/*
 * Drives the contextual action bar for multi-selecting artists in ArtistArtFragment. The mode's
 * tag stores a Boolean saying whether the current menu was built for exactly one selected item,
 * and the menu is rebuilt only when that flag flips. Before an action runs, the adapter's selected
 * positions and ids are copied into the fragment. Destroying the mode turns off the adapter's
 * multi-select mode and clears the fragment's actionMode, which lets item clicks open artists
 * again.
 */
package com.music.playerpro.mp3players.artist;

import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;

final class ArtistActionModeCallback implements ActionMode.Callback {
   final ArtistArtFragment fragment;

   ArtistActionModeCallback(ArtistArtFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * Returns true only when the menu was rebuilt, which is what onPrepareActionMode reports back.
    * For example, selecting one item sets the tag to TRUE and builds the single menu, and a second
    * item flips it to FALSE and rebuilds it. A third item leaves the tag unchanged, so this
    * returns false.
    */
   private boolean updateActionMode(ActionMode mode, Menu menu) {
      boolean updated = false;
      boolean singleSelection;
      if(this.fragment.adapter.getSelectedCount() == 1) {
         singleSelection = true;
      } else {
         singleSelection = false;
      }

      Boolean tag = Boolean.valueOf(singleSelection);
      // Only rebuild the menu when switching between single and multiple selection
      if(!tag.equals(mode.getTag())) {
         boolean unknownArtist = false;
         if(singleSelection) {
            // The count is exactly 1 here, so getFirstSelectedPosition has an element to read. It
            // also makes the fragment's selectedArtist current, which the unknown-artist check
            // needs.
            ArtistArtFragment.selectArtistAt(this.fragment, this.fragment.adapter.getFirstSelectedPosition());
            unknownArtist = MusicUtils.isUnknown(this.fragment.selectedArtist);
         }

         ArtistArtFragment.buildActionMenu(this.fragment, menu, singleSelection, unknownArtist);
         mode.setTag(tag);
         updated = true;
      }

      return updated;
   }

   @Override
   public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      boolean handled = false;
      if(this.fragment.adapter.getSelectedCount() == 0) {
         Toast.makeText(this.fragment.activity, this.fragment.getResources().getString(R.string.multiselect_warning_artist), Toast.LENGTH_SHORT).show();
      } else {
         this.fragment.selectedPositions = this.fragment.adapter.getSelectedPositions();
         this.fragment.selectedIds = this.fragment.adapter.getSelectedIds();
         handled = ArtistArtFragment.onActionItemClicked(this.fragment, item);
      }

      return handled;
   }

   @Override
   public boolean onCreateActionMode(ActionMode mode, Menu menu) {
      // A new mode has no tag yet, so this first call always builds the menu.
      this.updateActionMode(mode, menu);
      this.fragment.adapter.setMultiSelectMode(true);
      return true;
   }

   @Override
   public void onDestroyActionMode(ActionMode mode) {
      this.fragment.adapter.setMultiSelectMode(false);
      this.fragment.actionMode = null;
   }

   @Override
   public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      return this.updateActionMode(mode, menu);
   }
}
