/*
 * Drives the multi-select action mode of the genre list. Entering the mode puts the adapter in
 * selection mode, and leaving it turns that off and clears the fragment's actionMode reference.
 * The menu is rebuilt from the selection count. A click with nothing selected is refused with a
 * toast; otherwise the selected positions and ids are copied onto the fragment before it handles
 * the item.
 */
package com.music.playerpro.mp3players.genre;

import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;

final class GenreActionModeCallback implements ActionMode.Callback
{
   final GenreListFragment fragment;

   GenreActionModeCallback(GenreListFragment obj)
   {
      fragment = obj;
   }

   // Rebuilds the menu only when the single/multiple selection state changes
   private boolean updateMenu(ActionMode mode, Menu menu)
   {
      // True exactly when one row is selected; the mode's tag holds the value from the last menu
      // build and is null before the first one.
      Boolean selectedCount =
         Boolean.valueOf(fragment.adapter.getSelectedCount() == 1 ? true : false);
      Boolean wasSingular =
         (Boolean)mode.getTag();
      boolean updated = false;

      if (!selectedCount.equals(wasSingular))
      {
         boolean isDefaultQueue = false;

         // With one row selected, that row becomes the fragment's selected genre, so the menu can
         // tell whether it is the unknown genre.
         if (selectedCount.booleanValue())
         {
            fragment.selectGenreAt(
               fragment.adapter.getFirstSelectedPosition()
            );

            isDefaultQueue = MusicUtils.isUnknown(fragment.selectedGenreName);
         }

         fragment.buildActionMenu(menu, selectedCount, isDefaultQueue);
         // Storing the flag makes later prepare calls return false, meaning no menu change, until
         // the count moves between one and not one.
         mode.setTag(selectedCount);
         updated = true;
      }

      return updated;
   }

   @Override
   public final boolean onActionItemClicked (ActionMode mode, MenuItem item)
   {
      boolean result;

      if (fragment.adapter.getSelectedCount() == 0)
      {
         Toast.makeText(
            fragment.activity, fragment.getResources().getString(
               R.string.multiselect_warning_genre
            ),
            Toast.LENGTH_SHORT
         ).show();

         result = false;
      }
      else
      {
         fragment.selectedPositions =
            fragment.adapter.getSelectedPositions();
         fragment.selectedIds =
            fragment.adapter.getSelectedIds();

         result = fragment.onActionItemClicked(item);
      }

      return result;
   }

   @Override
   public final boolean onCreateActionMode (ActionMode mode, Menu menu)
   {
      updateMenu(mode, menu);

      fragment.adapter.setSelectionMode(true);
      return true;
   }

   @Override
   public final void onDestroyActionMode (ActionMode mode)
   {
      fragment.adapter.setSelectionMode(false);
      fragment.actionMode = null;
   }

   @Override
   public final boolean onPrepareActionMode (ActionMode mode, Menu menu)
   {
      return updateMenu(mode, menu);
   }
}
