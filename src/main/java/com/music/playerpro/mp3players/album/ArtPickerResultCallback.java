/*
 * Passes an ItemSource search result to AlbumActivityArtPicker.onSearchFinished. The activity can
 * be swapped through setActivity, for example after recreation, and results arriving while it is
 * null are discarded.
 */
package com.music.playerpro.mp3players.album;

import com.music.playerpro.mp3players.ResultCallback;
import com.music.playerpro.mp3players.ItemSource;

final class ArtPickerResultCallback implements ResultCallback {
    private AlbumActivityArtPicker activity;

    public ArtPickerResultCallback(AlbumActivityArtPicker activity) {
        this.activity = activity;
    }

    /**
     * Passing null detaches the callback, so later results are ignored.
     */
    public final void setActivity(AlbumActivityArtPicker activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object resultObj) {
        ItemSource source = (ItemSource) resultObj;
        if (activity != null) {
            activity.onSearchFinished(source);
        }
    }
}
