/*
 * Opens a row's popup menu from its play icon. The menu is filled through the fragment's
 * buildActionMenu as for a single selection, along with whether the row is the unknown genre; the
 * holder's isSelected flag holds that value, set in bindView.
 */
package com.music.playerpro.mp3players.genre;

import android.view.View;

import com.music.playerpro.mp3players.menu.PopupMenuHelper;
import com.music.playerpro.mp3players.menu.SelectionWrapper;

final class GenreIconClickListener implements View.OnClickListener
{
   final GenreListAdapter adapter;
   final PopupMenuHelper menuHelper;
   final GenreMenuSelection menuHolder;

   GenreIconClickListener(
         GenreListAdapter obj, PopupMenuHelper menuItems, GenreMenuSelection genreMenuSelection)
   {
      this.adapter = obj;
      this.menuHelper = menuItems;
      this.menuHolder = genreMenuSelection;
   }

   @Override
   public final void onClick(View view)
   {
      // While multi-select action mode is active, icon taps are ignored.
      if (adapter.fragment.actionMode == null)
      {
         SelectionWrapper menu =
            new SelectionWrapper( menuHelper.getMenu() );
         adapter.fragment.buildActionMenu(menu, true, menuHolder.isSelected);
         menuHelper.show();
      }
   }
}
