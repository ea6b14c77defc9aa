/*
 * Sets the adapter on the list, restores the list position, updates the empty view and shows the
 * list, but only while the fragment is still added.
 */
package com.music.playerpro.mp3players.genre;

final class GenreRefreshRunnable
   implements Runnable
{
   final GenreListFragment fragment;

   GenreRefreshRunnable(GenreListFragment obj)
   {
      fragment = obj;
   }

   @Override
   public final void run()
   {
      if (fragment.isAdded())
      {
         fragment.setAdapter(fragment.adapter);

         fragment.restoreListPosition();
         fragment.updateEmptyView();
         fragment.setListShown(true);
      }
   }
}
