/*
 * Adapts a StringSimilarity to the StringMetric interface by passing both strings to the wrapped
 * metric and returning its score.
 */
package com.music.playerpro.mp3players.util.similarity;

public final class DelegatingStringMetric implements StringMetric {

    private StringSimilarity metric;

    public DelegatingStringMetric(StringSimilarity stringSimilarity) {
        this.metric = stringSimilarity;
    }

    @Override
    public final double similarity(String string1, String string2) {
        return metric.similarity(string1, string2);
    }
}
