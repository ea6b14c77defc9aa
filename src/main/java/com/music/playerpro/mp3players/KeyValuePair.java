/*
 * Pairs a key string with a value string; both fields are public and mutable.
 */
package com.music.playerpro.mp3players;

final class KeyValuePair
{
    public String key;
    public String value;

    public KeyValuePair(String s, String s1)
    {
        key = s;
        value = s1;
    }
}
