/*
 * Groups the picker grid adapter, the latest search result and the fetch and save callbacks in one
 * holder. The adapter and both callbacks each have setPicker, so the whole group can be pointed at
 * another ActivityArtPicker.
 */
package com.music.playerpro.mp3players.artwork;

import com.music.playerpro.mp3players.ItemSource;

final class ArtPickerComponents {
   public ArtPickerAdapter adapter;
   public ItemSource artistResult;
   public ArtPickerResultCallback artistListener;
   public BooleanResultCallback successListener;

   public ArtPickerComponents(ArtPickerAdapter adapter, ItemSource artistResult, ArtPickerResultCallback artistListener, BooleanResultCallback successListener) {
      this.adapter = adapter;
      this.artistResult = artistResult;
      this.artistListener = artistListener;
      this.successListener = successListener;
   }
}
