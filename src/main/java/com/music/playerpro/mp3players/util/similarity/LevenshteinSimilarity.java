/*
 * Scores two strings from 0 to 1 as the longer length minus their case-insensitive edit distance,
 * divided by the longer length, using one reused row of the edit-distance table.
 */
package com.music.playerpro.mp3players.util.similarity;

public final class LevenshteinSimilarity implements StringSimilarity {
    @Override
    public final double similarity(String string1, String string2) {
        int max = Math.max(string1.length(), string2.length());

        double result = 1.0d;
        // Two empty strings score 1.0, which also avoids dividing by zero.
        if (max == 0) {
            return result;
        }

        string1 = string1.toLowerCase();
        string2 = string2.toLowerCase();

        int[] matres = new int[string2.length() + 1]; // 'previous' cost array, horizontally
        int cost;                                     // cost of the current cell

        for (int i = 0; i <= string1.length(); i++) {
            cost = i;

            for (int j = 0; j <= string2.length(); j++) {
                // initialize cost array via the first word.
                if (i == 0) {
                    matres[j] = j;
                } else {
                    if (j > 0) {
                        int newcost = matres[j - 1];

                        // Equal characters carry the diagonal cost unchanged; otherwise the cost
                        // is one plus the smallest of the diagonal, left and above cells.
                        if (string1.charAt(i - 1) != string2.charAt(j - 1)) {
                            newcost = Math.min(Math.min(newcost, cost), matres[j]) + 1;
                        }

                        matres[j - 1] = cost;
                        cost = newcost;
                    }
                }
            }

            // copy new numbers into the cost array.
            if (i > 0) {
                matres[string2.length()] = cost;
            }
        }

        // Example: "ab" and "ac" have distance 1 and length 2, giving (2 - 1) / 2 = 0.5, while
        // "AB" and "ab" score 1.0.
        return ((double)(max - matres[string2.length()])) / max;
    }
}
