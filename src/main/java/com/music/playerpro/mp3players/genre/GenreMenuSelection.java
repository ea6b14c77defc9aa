/*
 * Per-row popup menu listener. bindView fills in the row's genre fields, and a click makes that
 * row the fragment's whole selection, as one-element id and position arrays, before passing the
 * item to the same fragment handler that action mode uses.
 */
package com.music.playerpro.mp3players.genre;

import android.view.MenuItem;

import com.music.playerpro.mp3players.menu.MenuItemListener;
import com.music.playerpro.mp3players.menu.MenuItemWrapper;

final class GenreMenuSelection implements MenuItemListener
{
   public long genreId;
   public String genreName;
   public boolean isSelected;
   public int position;

   final GenreListFragment fragment;

   GenreMenuSelection(GenreListFragment obj)
   {
      fragment = obj;
   }

   @Override
   public final boolean onMenuItemClick(MenuItem item)
   {
      fragment.selectedGenreId = genreId;
      fragment.selectedGenreName = genreName;
      fragment.selectedIds = new long[]{ genreId };
      fragment.selectedPositions = new int[]{ position };

      boolean result = fragment.onActionItemClicked(new MenuItemWrapper(item));

      return result;
   }
}
