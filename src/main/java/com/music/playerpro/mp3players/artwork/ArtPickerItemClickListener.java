/*
 * Handles a tap on a picker grid cell. The view's tag gives the position, the item's path is
 * checked on disk, and only an existing file is passed to ActivityArtPicker.startSave with the
 * adapter's current picker.
 */
package com.music.playerpro.mp3players.artwork;

import android.view.View;

import com.music.playerpro.mp3players.artwork.model.AlbumArtItem;

import java.io.File;

final class ArtPickerItemClickListener implements View.OnClickListener {
   final ArtPickerAdapter adapter;

   ArtPickerItemClickListener(ArtPickerAdapter adapter) {
      this.adapter = adapter;
   }

   public final void onClick(View view) {
      int position = ((Integer)view.getTag()).intValue();
      String path = ((AlbumArtItem)this.adapter.items.get(position)).getPath();
      File file = new File(path);
      if (file.exists()) {
         ActivityArtPicker.startSave(this.adapter.picker, file, path);
      }
   }
}
