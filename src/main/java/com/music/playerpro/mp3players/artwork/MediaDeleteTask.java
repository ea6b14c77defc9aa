/*
 * Deletes media in the background through MusicUtils and reports to the callback on the UI thread.
 * Type "video" deletes a single video; any other type deletes every id as audio.
 */
package com.music.playerpro.mp3players.artwork;

import android.content.Context;
import android.os.AsyncTask;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.ResultCallback;

public final class MediaDeleteTask extends AsyncTask<Void, Void, Boolean> {
    private Context context;

    private String type;

    private long[] ids;

    private ResultCallback listener;

    public MediaDeleteTask(final Context context, final String type, final long[] ids, final ResultCallback listener) {
        this.context = context;
        this.type = type;
        this.ids = ids;
        this.listener = listener;
    }

    @Override
    protected final Boolean doInBackground(final Void... arg0) {
        if ("video".equals(type)) {
            // Only ids[0] is used for video, so the array must hold at least one id.
            MusicUtils.deleteVideo(context, ids[0]);
        } else {
            MusicUtils.deleteAudio(context, ids);
        }
        // The result is always true, so the callback cannot tell whether the deletion worked.
        return true;
    }

    @Override
    protected final void onPostExecute(final Boolean results) {
        listener.onResult(results);
        super.onPostExecute(results);
    }
}
