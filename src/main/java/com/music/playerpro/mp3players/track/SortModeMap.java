/*
 * Lookup table sized to the number of ListMode values and filled once at class load with the case
 * numbers 1 to 4.
 */
package com.music.playerpro.mp3players.track;

import com.music.playerpro.mp3players.artdialog.ListMode;

// Maps ListMode values to switch case indices
final class SortModeMap {
    static final int[] ordinals = new int[ListMode.values().length];

    static {
        // Each constant minus one is used as the index; a NoSuchFieldError leaves that slot at 0.
        try {
            ordinals[ListMode.ARTIST - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ListMode.ALBUM - 1] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            ordinals[ListMode.AUDIO - 1] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            ordinals[ListMode.NONE - 1] = 4;
        } catch (NoSuchFieldError e4) {
        }
    }
}
