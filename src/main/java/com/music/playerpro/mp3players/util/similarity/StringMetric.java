/*
 * Declares a score of how alike two strings are, returned as a double.
 */
package com.music.playerpro.mp3players.util.similarity;

public interface StringMetric {
    public abstract double similarity(String s, String s1);
}
