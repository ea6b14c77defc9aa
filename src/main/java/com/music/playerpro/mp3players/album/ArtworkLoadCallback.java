/*
 * Stores the result of loading one picker thumbnail at a fixed index in ArtPickerAdapter.
 * requestId records the adapter's generation when the load was requested, so answers to older
 * requests can be recognised. A current result fills the files and bitmaps slots, or falls back to
 * the placeholder, before the bitmap is shown.
 */
package com.music.playerpro.mp3players.album;

import com.music.playerpro.mp3players.ResultCallback;
import com.music.playerpro.mp3players.artwork.ArtworkResult;

final class ArtworkLoadCallback implements ResultCallback {
    final ArtPickerAdapter owner;
    private final int index;
    private final int requestId;

    public ArtworkLoadCallback(ArtPickerAdapter adapter, int index, int requestId) {
        owner = adapter;
        this.index = index;
        this.requestId = requestId;
    }

    @Override
    public final void onResult(Object resultObj) {
        ArtworkResult result = (ArtworkResult) resultObj;
        // The result is discarded when the generation has changed since the request, for example
        // requested at 3 while the adapter is now at 4, or when there is no picker and decoding is
        // off. Its file is then deleted and its bitmap recycled.
        if (requestId != owner.generation || (owner.picker == null && !owner.decodeEnabled)) {
            if (result != null) {
                if (result.file != null) {
                    try {
                        result.file.delete();
                    } catch (Exception ignored) {
                    }
                }
                if (result.bitmap != null) {
                    result.bitmap.recycle();
                    return;
                }
                return;
            }
            return;
        }
        if (result != null) {
            owner.files[index] = result.file;
            owner.bitmaps[index] = result.bitmap;
        } else {
            // A null file makes ArtPickClickListener ignore taps on this slot, while the
            // placeholder keeps the cell filled.
            owner.files[index] = null;
            owner.bitmaps[index] = owner.placeholder;
        }
        ArtPickerAdapter.showBitmap(owner, index, owner.bitmaps[index]);
        // The requested flag is cleared only after the slot has been filled and shown.
        owner.requested[index] = false;
    }
}
