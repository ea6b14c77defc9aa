/*
 * Passes the ItemSource produced by a download back to the picker activity's onDownloadFinished;
 * setActivity can swap the target or clear it, and a null activity drops the result.
 */
package com.music.playerpro.mp3players.genre;

import com.music.playerpro.mp3players.ItemSource;
import com.music.playerpro.mp3players.ResultCallback;

final class PickedArtworkCallback implements ResultCallback {
    private GenreActivityArtPicker activity;

    public PickedArtworkCallback(GenreActivityArtPicker activity)
    {
        this.activity = activity;
    }

    public final void setActivity(GenreActivityArtPicker activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result)
    {
        ItemSource item = (ItemSource)result;
        if(activity != null)
            activity.onDownloadFinished(item);
    }
}
