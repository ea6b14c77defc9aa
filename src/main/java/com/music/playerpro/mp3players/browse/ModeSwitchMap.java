/*
 * Maps ListMode constants to case numbers 1 to 4, stored at each constant's value minus one. Each
 * store sits in its own NoSuchFieldError catch, so a missing constant leaves its entry at 0
 * without stopping the others.
 */
package com.music.playerpro.mp3players.browse;

import com.music.playerpro.mp3players.artdialog.ListMode;

final class ModeSwitchMap {

    static final int[] switchMap = new int[ListMode.values().length];

    static {
        try {
            switchMap[ListMode.ARTIST - 1] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMap[ListMode.ALBUM - 1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMap[ListMode.AUDIO - 1] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMap[ListMode.NONE - 1] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
