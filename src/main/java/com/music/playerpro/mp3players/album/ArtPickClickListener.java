/*
 * Saves the art file behind a tapped thumbnail. The view's tag is an index into the adapter's
 * files array, and only a non-null file reaches the picker's saveArt.
 */
package com.music.playerpro.mp3players.album;

import android.view.View;

import java.io.File;

final class ArtPickClickListener implements View.OnClickListener {
    final ArtPickerAdapter owner;

    ArtPickClickListener(ArtPickerAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be an Integer; a null tag fails when unboxed.
        int i = (Integer) view.getTag();
        File file = owner.files[i];
        if (file != null) {
            owner.picker.saveArt(file);
        }
    }
}
