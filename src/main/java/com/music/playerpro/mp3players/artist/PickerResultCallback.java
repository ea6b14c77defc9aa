package com.music.playerpro.mp3players.artist;

import com.music.playerpro.mp3players.ResultCallback;
import com.music.playerpro.mp3players.ItemSource;

/**
 * Forwards an ItemSource result to the picker through onArtFetched. If the picker is null, the
 * result is dropped.
 */
final class PickerResultCallback implements ResultCallback {
    private ActivityArtistArtPicker picker;

    public PickerResultCallback(ActivityArtistArtPicker picker) {
        super();
        this.picker = picker;
    }

    @Override
    public void onResult(Object result) {
        ItemSource source = (ItemSource) result;
        if(this.picker != null) {
            ActivityArtistArtPicker.onArtFetched(this.picker, source);
        }
    }

    /**
     * Lets the owner retarget this callback to another picker, or detach it by passing null.
     */
    public void setPicker(ActivityArtistArtPicker picker) {
        this.picker = picker;
    }
}
