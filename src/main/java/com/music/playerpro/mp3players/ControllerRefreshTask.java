/*
 * Runnable that dismisses the activity's overlay controller, reading that field at the moment it
 * runs.
 */
package com.music.playerpro.mp3players;

final class ControllerRefreshTask implements Runnable {
    final MediaPlaybackActivity activity;

    ControllerRefreshTask(MediaPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.overlayController.dismiss();
    }
}
