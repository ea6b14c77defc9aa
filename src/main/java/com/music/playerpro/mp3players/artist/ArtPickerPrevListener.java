package com.music.playerpro.mp3players.artist;

import android.view.View;

/**
 * Steps to the previous page of results, when there is one.
 */
final class ArtPickerPrevListener implements View.OnClickListener {
    final ActivityArtistArtPicker picker;

    ArtPickerPrevListener(ActivityArtistArtPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        // previousPage steps the page back and is false at the first page.
        if (picker.page != null && picker.page.previousPage()) {
            ActivityArtistArtPicker.loadPage(picker);
        }
    }
}
