package com.music.playerpro.mp3players.genre;

import android.view.View;

final class ArtPickerConfirmListener
   implements View.OnClickListener
{
   final GenreActivityArtPicker activity;

   ArtPickerConfirmListener(GenreActivityArtPicker obj)
   {
      activity = obj;
   }

   @Override
   public final void onClick(View view)
   {
      // The text is read before the keyboard is hidden, then the download starts with it.
      String songName =
         activity.searchText.getText().toString();

      activity.hideKeyboard();
      activity.startDownload(songName);
   }
}
