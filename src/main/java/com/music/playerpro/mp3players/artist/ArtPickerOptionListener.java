package com.music.playerpro.mp3players.artist;

import android.view.View;

/**
 * A numbered page button: its tag holds the page number. Only another, valid page is loaded.
 */
final class ArtPickerOptionListener implements View.OnClickListener {
    final ActivityArtistArtPicker picker;

    ArtPickerOptionListener(ActivityArtistArtPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        int number = ((Integer) view.getTag()).intValue();
        if (picker.page != null && picker.page.getCurrentPage() != number && picker.page.selectPage(number)) {
            ActivityArtistArtPicker.loadPage(picker);
        }
    }
}
