/*
 * Forward button handler for the art picker: steps the activity's result list to its next page,
 * then calls loadNextPage only when that step succeeds.
 */
package com.music.playerpro.mp3players.genre;

import android.view.View;

final class ArtPickerForwardListener
   implements View.OnClickListener
{
   final GenreActivityArtPicker activity;

   ArtPickerForwardListener(GenreActivityArtPicker obj)
   {
      activity = obj;
   }

   @Override
   public final void onClick(View button)
   {
      if (activity.artworkList != null && activity.artworkList.nextPage())
         activity.loadNextPage();
   }
}
