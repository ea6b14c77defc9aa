/*
 * Final class with no members; it declares no constants.
 */
package com.music.playerpro.mp3players;

public final class Constants {
}
