/*
 * Handles a tap on an art picker grid cell by reading the cell position from the view's tag and,
 * if that slot holds a file, passing its AlbumArtItem to ActivityArtistArtPicker.saveArt.
 */
package com.music.playerpro.mp3players.artist;

import android.view.View;

import com.music.playerpro.mp3players.artwork.model.AlbumArtItem;

final class ArtClickListener implements View.OnClickListener {
    final ArtPickerGridAdapter adapter;

    ArtClickListener(ArtPickerGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The tag must hold the cell position as an Integer; it indexes both files and items.
        int position = ((Integer) view.getTag()).intValue();
        // ArtworkLoadCallback stores null here when a load returns no result, so taps on such
        // cells do nothing.
        if (this.adapter.files[position] != null) {
            ActivityArtistArtPicker.saveArt(this.adapter.picker,
                    ((AlbumArtItem) this.adapter.items.get(position)));
        }

    }
}
