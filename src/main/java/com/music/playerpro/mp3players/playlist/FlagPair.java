/*
 * Holds two nullable Boolean flags, checked and visible, both null until assigned.
 */
package com.music.playerpro.mp3players.playlist;

final class FlagPair
{
    public Boolean checked;
    public Boolean visible;

    private FlagPair()
    {
    }

    FlagPair(byte b)
    {
        this();
    }
}
