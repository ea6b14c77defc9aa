/*
 * Moves the art picker to the next page of results and refreshes the grid, but only when results
 * exist and a next page was available.
 */
package com.music.playerpro.mp3players.album;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener {
    final AlbumActivityArtPicker picker;

    NextPageClickListener(AlbumActivityArtPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        if (picker.results != null) {
            if (picker.results.nextPage()) {
                picker.updateGrid();
            }
        }
    }
}
