/*
 * Declares a two-string similarity score; LevenshteinSimilarity returns values from 0 to 1.
 */
package com.music.playerpro.mp3players.util.similarity;

public interface StringSimilarity {
    public double similarity(String s, String s1);
}
