/*
 * Page-number click handler for the art picker; each clicked view carries its page index as an
 * Integer tag.
 */
package com.music.playerpro.mp3players.genre;

import android.view.View;

final class ArtPickerSelectListener
   implements View.OnClickListener
{
   final GenreActivityArtPicker activity;

   ArtPickerSelectListener(GenreActivityArtPicker obj)
   {
      activity = obj;
   }

   @Override
   public final void onClick(View view)
   {
      int page = ((Integer)view.getTag()).intValue();

      // A click on the page already shown does nothing, and so does a failed selectPage.
      if (activity.artworkList != null &&
          activity.artworkList.getCurrentPage() != page &&
          activity.artworkList.selectPage(page))
         activity.loadNextPage();
   }
}
