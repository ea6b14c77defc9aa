package com.music.playerpro.mp3players.artist;

import com.music.playerpro.mp3players.ResultCallback;

/**
 * Forwards a Boolean result to the picker through onArtSaved. While the picker is null, the
 * result is ignored.
 */
final class PickerVisibilityCallback implements ResultCallback {
    private ActivityArtistArtPicker picker;

    public PickerVisibilityCallback(ActivityArtistArtPicker picker) {
        super();
        this.picker = picker;
    }

    @Override
    public void onResult(Object result) {
        Boolean visible = (Boolean) result;
        if(this.picker != null) {
            ActivityArtistArtPicker.onArtSaved(this.picker, visible);
        }
    }

    /**
     * Passing null detaches the callback, so later results are silently dropped.
     */
    public void setPicker(ActivityArtistArtPicker picker) {
        this.picker = picker;
    }
}
