/*
 * Filename filter for File.listFiles that accepts names starting with the given prefix,
 * case-sensitive, and ignores the directory.
 */
package com.music.playerpro.mp3players.artwork;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixFilenameFilter implements FilenameFilter {
    private final String prefix;

    public PrefixFilenameFilter(final String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(final File dir, final String name) {
        return name.startsWith(prefix);
    }
}
