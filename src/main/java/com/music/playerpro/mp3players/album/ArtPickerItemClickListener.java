/*
 * Switches the result page when a page button is tapped. The button's tag holds its page index,
 * and the grid refreshes only if that page differs from the current one and selecting it succeeds.
 */
package com.music.playerpro.mp3players.album;

import android.view.View;

final class ArtPickerItemClickListener implements View.OnClickListener {
  final AlbumActivityArtPicker picker;

  ArtPickerItemClickListener(AlbumActivityArtPicker picker) {
    this.picker = picker;
  }

  @Override
  public final void onClick(View view) {
    int position = (Integer) view.getTag();

    if (picker.results != null && picker.results.getCurrentPage() != position && picker.results.selectPage(position)) {
      picker.updateGrid();
    }
  }
}
