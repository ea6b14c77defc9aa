/*
 * Back button handler for the art picker: when a result list exists and can step to its previous
 * page, it calls loadNextPage.
 */
package com.music.playerpro.mp3players.genre;

import android.view.View;

final class ArtPickerBackListener
   implements View.OnClickListener
{
   final GenreActivityArtPicker activity;

   ArtPickerBackListener(GenreActivityArtPicker obj)
   {
      activity = obj;
   }

   @Override
   public final void onClick(View button)
   {
      if (activity.artworkList != null && activity.artworkList.previousPage())
         activity.loadNextPage();
   }
}
