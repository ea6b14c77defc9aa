/*
 * Runnable posted by DeferredActionClickListener. When run, it passes that listener's activity and
 * help overlay to MediaPlaybackActivity.runDeferredAction.
 */
package com.music.playerpro.mp3players;

final class DeferredActionTask implements Runnable {
    final DeferredActionClickListener clickListener;

    DeferredActionTask(DeferredActionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        MediaPlaybackActivity.runDeferredAction(clickListener.activity, clickListener.dialog);
    }
}
