/*
 * Moves the art picker back one page of results and refreshes the grid, but only when results
 * exist and a previous page was available.
 */
package com.music.playerpro.mp3players.album;

import android.view.View;

final class PreviousPageClickListener implements View.OnClickListener {
    final AlbumActivityArtPicker picker;

    PreviousPageClickListener(AlbumActivityArtPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        if (picker.results != null) {
            if (picker.results.previousPage()) {
                picker.updateGrid();
            }
        }
    }
}
