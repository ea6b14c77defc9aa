/*
 * Passes a Boolean task result to AlbumActivityArtPicker.onPageLoaded. setActivity lets a new
 * activity take over the callback, and while the activity is null, results are dropped silently.
 */
package com.music.playerpro.mp3players.album;

import com.music.playerpro.mp3players.ResultCallback;

final class ArtPickerFlagCallback implements ResultCallback {
    private AlbumActivityArtPicker activity;

    public ArtPickerFlagCallback(AlbumActivityArtPicker activity) {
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
        Boolean flag = (Boolean) resultObj;
        if (activity != null) {
            activity.onPageLoaded(flag);
        }
    }
}
