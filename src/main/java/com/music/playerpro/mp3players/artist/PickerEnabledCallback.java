package com.music.playerpro.mp3players.artist;

import com.music.playerpro.mp3players.ResultCallback;

/**
 * Forwards a Boolean result to the picker through onPageLoaded. While the picker is null, the
 * result is ignored.
 */
final class PickerEnabledCallback implements ResultCallback {
    private ActivityArtistArtPicker picker;

    public PickerEnabledCallback(ActivityArtistArtPicker picker) {
        super();
        this.picker = picker;
    }

    @Override
    public void onResult(Object result) {
        Boolean enabled = (Boolean) result;
        if(this.picker != null) {
            ActivityArtistArtPicker.onPageLoaded(this.picker, enabled);
        }
    }

    /**
     * Passing null detaches the callback, so later results are silently dropped.
     */
    public void setPicker(ActivityArtistArtPicker picker) {
        this.picker = picker;
    }
}
