/*
 * Starts a new art search from the search field's text. Empty text is ignored; otherwise the
 * previous search is reset before the new one runs.
 */
package com.music.playerpro.mp3players.album;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
  final AlbumActivityArtPicker picker;

  SearchClickListener(AlbumActivityArtPicker picker) {
    this.picker = picker;
  }

  @Override
  public final void onClick(View view) {
    String text = picker.searchText.getText().toString();

    if (text != null && text.length() > 0) {
      picker.resetSearch();
      picker.runSearch(text);
    }
  }
}
