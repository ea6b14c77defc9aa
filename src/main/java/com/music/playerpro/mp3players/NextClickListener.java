/*
 * Click handler that, when the playback service is bound, submits a NextTrackTask to the
 * activity's shared executor instead of calling the service inside the click.
 */
package com.music.playerpro.mp3players;

import android.view.View;

final class NextClickListener implements View.OnClickListener {

    final MediaPlaybackActivity activity;

    NextClickListener(MediaPlaybackActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (activity.service != null) {
        	MediaPlaybackActivity.executor.submit(new NextTrackTask(this));
        }
    }
}
