/*
 * Receives the elapsed ms since the long press, and an iteration that is -1 on release.
 */
package com.music.playerpro.mp3players;

public interface RepeatCallback {
    public abstract void onRepeat(long l, int i);
}
