/*
 * Stores the result of one asynchronous artwork load in the parallel files and bitmaps arrays of
 * an ArtPickerGridAdapter slot. The version captured when the load was requested is compared with
 * adapter.dataVersion, so results for replaced data are discarded, with their file deleted and
 * bitmap recycled. A null result stores the adapter's placeholder and a null file, which makes
 * ArtClickListener ignore taps on that slot.
 */
package com.music.playerpro.mp3players.artist;

import com.music.playerpro.mp3players.ResultCallback;
import com.music.playerpro.mp3players.artwork.ArtworkResult;

final class ArtworkLoadCallback implements ResultCallback {
    final ArtPickerGridAdapter adapter;

    private int position;
    private int version;

    public ArtworkLoadCallback(ArtPickerGridAdapter adapter, int position, int version) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.version = version;
    }

    @Override
    public void onResult(Object obj) {
        ArtworkResult result = (ArtworkResult) obj;
        // The data changed or the adapter was released: drop the loaded artwork
        if(adapter.dataVersion != this.version || ((adapter.picker == null) && !adapter.stopped)) {
            if(result != null) {
                if(result.file != null) {
                    try {
                        // Failures to delete are swallowed, since the result is dropped either
                        // way.
                        result.file.delete();
                    }
                    catch(Exception e) {
                    }
                }

                if(result.bitmap != null) {
                    result.bitmap.recycle();
                }
            }

            return;
        }

        if(result != null) {
            adapter.files[this.position] = result.file;
            adapter.bitmaps[this.position] = result.bitmap;
        }
        else {
            adapter.files[this.position] = null;
            adapter.bitmaps[this.position] = adapter.placeholder;
        }

        ArtPickerGridAdapter.showBitmap(this.adapter, this.position, adapter.bitmaps[this.position]);
        // The slot is marked as not loading only after showBitmap has been given the final
        // bitmap.
        adapter.loading[this.position] = false;
    }
}
