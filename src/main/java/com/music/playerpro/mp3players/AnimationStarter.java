/*
 * Runnable that starts the owning HoldRepeatListener's animation when the view it was posted to
 * runs it.
 */
package com.music.playerpro.mp3players;

final class AnimationStarter implements Runnable {
    final HoldRepeatListener owner;

    AnimationStarter(HoldRepeatListener holdrepeatlistener) {
        owner = holdrepeatlistener;
    }

    @Override
    public final void run() {
        owner.animation.start();
    }
}
