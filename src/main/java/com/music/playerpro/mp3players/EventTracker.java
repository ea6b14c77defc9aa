/*
 * Adds four reporting calls to PlaybackListener, each keyed by a category: an event, a labeled
 * event, a timing and a total.
 */
package com.music.playerpro.mp3players;

public interface EventTracker extends PlaybackListener {

	public abstract void recordEvent(String category, long value);

	public abstract void recordLabeledEvent(String category, String label, long value);

	public abstract void recordTiming(String category, long elapsed);

	public abstract void recordCounter(String category, long total);

}
