/*
 * Handles taps on genre rows. Outside action mode, a tap opens the genre through the host, using
 * the fragment's list action, the row id and the name read from the cursor at that position.
 * Inside action mode, a tap toggles the row's selection.
 */
package com.music.playerpro.mp3players.genre;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

final class GenreItemClickListener
   implements AdapterView.OnItemClickListener
{
   final GenreListFragment fragment;

   GenreItemClickListener(GenreListFragment obj)
   {
      fragment = obj;
   }

   @Override
   public final void onItemClick (AdapterView parent, View view, int position, long rowId)
   {
      if (fragment.actionMode == null)
      {
         Cursor c = fragment.cursor;
         c.moveToPosition(position);
         String name =
            c.getString(
               c.getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME)
            );

         fragment.host.onArtistAction(
            fragment.listAction, rowId, name, false
         );
      }
      else
      {
         fragment.adapter.toggleSelection(position, rowId);

         // Deselecting the last row ends action mode; otherwise the menu is prepared again and the
         // title refreshed.
         if (fragment.adapter.getSelectedCount() == 0)
            fragment.actionMode.finish();
         else
         {
            fragment.actionMode.invalidate();
            fragment.updateTitle();
         }
      }
   }
}
