/*
 * Receives an art search result, casts it to ItemSource and forwards it to
 * ActivityArtPicker.onFetchComplete. While picker is null the result is dropped, and setPicker
 * attaches a different picker.
 */
package com.music.playerpro.mp3players.artwork;

import com.music.playerpro.mp3players.ItemSource;
import com.music.playerpro.mp3players.ResultCallback;

final class ArtPickerResultCallback implements ResultCallback {
   private ActivityArtPicker picker;

   public ArtPickerResultCallback(ActivityArtPicker picker) {
      this.picker = picker;
   }

   public final void setPicker(ActivityArtPicker picker) {
      this.picker = picker;
   }

   @Override
   public final void onResult(Object result) {
      ItemSource source = (ItemSource)result;
      if (this.picker != null) {
         ActivityArtPicker.onFetchComplete(this.picker, source);
      }

   }
}
