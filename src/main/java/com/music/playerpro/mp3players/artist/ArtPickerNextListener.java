package com.music.playerpro.mp3players.artist;

import android.view.View;

/**
 * Steps to the next page of results, when there is one.
 */
final class ArtPickerNextListener implements View.OnClickListener {
    final ActivityArtistArtPicker picker;

    ArtPickerNextListener(ActivityArtistArtPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        // nextPage steps the page forward and is false at the last page.
        if (picker.page != null && picker.page.nextPage()) {
            ActivityArtistArtPicker.loadPage(picker);
        }
    }
}
