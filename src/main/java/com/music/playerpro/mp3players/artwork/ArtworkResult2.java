/*
 * Immutable outcome of one artwork load: the request, the bitmap (null when nothing loaded), and
 * flags for whether album art or the artist fallback supplied it. The key is always null.
 */
package com.music.playerpro.mp3players.artwork;

import android.graphics.Bitmap;

public final class ArtworkResult2
{
    public final Bitmap bitmap;

    public final ArtworkRequest2 request;

    public final boolean hasAlbumArt;

    public final boolean hasFallback;

    public final String key;

    public ArtworkResult2(ArtworkRequest2 r, Bitmap b, boolean hasAlbumArt, boolean hasFallback)
    {
        this.request = r;
        this.bitmap = b;
        this.hasAlbumArt = hasAlbumArt;
        this.hasFallback = hasFallback;
        this.key = null;
    }
}
