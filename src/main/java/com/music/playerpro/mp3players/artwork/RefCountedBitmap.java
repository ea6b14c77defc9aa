/*
 * Shares one bitmap among holders by counting references, so recycling waits until the last holder
 * releases it. recycle marks the bitmap as retired and frees it at once only when nobody holds it.
 * Otherwise the release that brings the count to zero frees it. The shared default art is never
 * recycled.
 */
package com.music.playerpro.mp3players.artwork;

import android.graphics.Bitmap;

public final class RefCountedBitmap
{
    private final Bitmap bitmap;
    private int refCount;
    private boolean recycled;

    public RefCountedBitmap(Bitmap bitmap, int refCount)
    {
        this.bitmap = bitmap;
        this.refCount = refCount;
        this.recycled = false;
    }

    public final synchronized Bitmap acquire()
    {
        if (recycled)
        {
            throw new IllegalStateException("Bitmap has been recycled");
        }

        refCount++;
        return bitmap;
    }

    public final synchronized Bitmap peek()
    {
        // Still readable after recycle while references remain, though acquire is refused.
        if (recycled && refCount <= 0)
        {
            throw new IllegalStateException("Bitmap has been recycled");
        } else {
        	return bitmap;
        }
    }

    public final synchronized void release2()
    {
        if (refCount <= 0)
        {
            throw new IllegalStateException("Too many calls to release()");
        }

        refCount--;
        if (refCount == 0 && recycled && bitmap != ArtworkDefaults.DEFAULT_ART)
        {
            bitmap.recycle();
        }
    }

    public final synchronized void recycle()
    {
        recycled = true;
        if (refCount == 0 && bitmap != ArtworkDefaults.DEFAULT_ART)
        {
            bitmap.recycle();
        }
    }
}
