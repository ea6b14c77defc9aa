/*
 * Runnable whose only work is calling updateLogo on the given activity, whenever the caller
 * schedules it.
 */
package com.music.playerpro.mp3players;

final class DeferredRefreshRunnable implements Runnable {

    final BrowsingActivity activity;

    DeferredRefreshRunnable(BrowsingActivity browsingactivity) {
        activity = browsingactivity;
    }

    @Override
    public final void run() {
        activity.updateLogo();
    }
}
