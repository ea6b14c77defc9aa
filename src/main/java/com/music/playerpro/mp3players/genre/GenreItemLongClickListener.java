/*
 * Starts multi-select on a long press with the pressed row already selected; while action mode is
 * already running it returns false, so the press is not consumed.
 */
package com.music.playerpro.mp3players.genre;

import android.view.View;
import android.widget.AdapterView;

final class GenreItemLongClickListener implements AdapterView.OnItemLongClickListener
{
   final GenreListFragment fragment;

   GenreItemLongClickListener(GenreListFragment obj)
   {
      fragment = obj;
   }

   @Override
   public final boolean onItemLongClick(
         AdapterView parent, View view, int position, long rowId)
   {
      boolean result;

      if (fragment.actionMode != null)
         result = false;
      else
      {
         fragment.actionMode =
            fragment.activity.startActionMode(fragment.actionModeCallback);
         // The row is toggled after the mode starts, so invalidate prepares the menu with a
         // selected count of one.
         fragment.adapter.toggleSelection(position, rowId);
         fragment.actionMode.invalidate();
         fragment.updateTitle();

         result = true;
      }

      return result;
   }
}
