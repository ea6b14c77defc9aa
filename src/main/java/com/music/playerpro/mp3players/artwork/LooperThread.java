/*
 * Thread that runs its own Looper and lets other threads fetch it for a Handler or quit it. run
 * publishes the looper under the lock, and getLooper and quitLooper wait on that lock until it is
 * set, so callers may use them right after start.
 */
package com.music.playerpro.mp3players.artwork;

import android.os.Looper;

final class LooperThread extends Thread {
    private Looper looper;

    private final Object  lock = new Object();

    public LooperThread(final String name) {
        super(name);
    }

    public final Looper getLooper() {
        synchronized (lock) {
            // The method waits rather than return null; an interrupt is ignored and the wait
            // resumes until run has set the looper.
            while (looper == null) {
                try {
                    lock.wait();
                } catch (final InterruptedException e) {
                    // ignore exception
                }
            }
            return looper;
        }
    }

    public final void quitLooper() {
        synchronized (lock) {
            while (looper == null) {
                try {
                    lock.wait();
                } catch (final InterruptedException e) {
                    // ignore exception
                }
            }
            looper.quit();
        }
    }

    @Override
    public final void run() {
        // prepare must run on this thread before myLooper can return its looper.
        Looper.prepare();
        synchronized (lock) {
            looper = Looper.myLooper();
            lock.notifyAll();
        }
        Looper.loop();
    }
}
