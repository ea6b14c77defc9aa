/*
 * Posted by ArtworkTouchListener on release to start the activity's touch-feedback animation from
 * the feedback image's message queue.
 */
package com.music.playerpro.mp3players;

final class StartArtworkAnimationTask implements Runnable {

    final ArtworkTouchListener owner;

    StartArtworkAnimationTask(ArtworkTouchListener owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.activity.touchFeedbackAnimation.start();
    }
}
