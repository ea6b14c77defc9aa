/*
 * Broadcast receiver that reloads the fragment's track list by restarting loader 0 with the
 * fragment's shared loader callbacks.
 */
package com.music.playerpro.mp3players.track;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LoaderRestartReceiver extends BroadcastReceiver {
    final TrackListFragment fragment;

    LoaderRestartReceiver(TrackListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The sticky intent replayed at registration is skipped, so only broadcasts sent
        // afterwards trigger a reload.
        if (!isInitialStickyBroadcast()) {
            this.fragment.getLoaderManager().restartLoader(0, null, this.fragment.loaderCallbacks);
        }
    }
}
