package com.music.playerpro.mp3players.artist;

import android.view.View;

/**
 * The search button starts a new image search with the field's text; an empty text starts nothing.
 */
final class ArtPickerSearchListener implements View.OnClickListener {
    final ActivityArtistArtPicker picker;

    ArtPickerSearchListener(ActivityArtistArtPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        String query = picker.searchText.getText().toString();
        if (query.length() > 0) {
            ActivityArtistArtPicker.hideKeyboard(picker);
            picker.startArtDownload(query);
        }
    }
}
