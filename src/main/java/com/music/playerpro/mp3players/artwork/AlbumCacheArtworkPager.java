/*
 * Builds a paged list of album covers already cached on external storage for the album ids a
 * cursor yields, eight items per page. The constructor reads the whole cursor once and keeps only
 * ids whose cache file exists and is non-empty. It reads each image's size without decoding
 * pixels, then closes the cursor. Afterwards the page methods only move a 1-based index over the
 * prebuilt pages, and getAllItems joins every page in order.
 */
package com.music.playerpro.mp3players.artwork;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.music.playerpro.mp3players.ItemSource;
import com.music.playerpro.mp3players.artwork.model.AlbumArtItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class AlbumCacheArtworkPager implements ItemSource
{
    private final int pageSize;
    /**
     * Number of cached covers found, not the number of cursor rows; set once by the constructor.
     */
    private int count;
    private int pageCount;
    // pages are 1-based; slot 0 stays empty
    private final Object[] pages;
    private int currentPage;
    final ArtistArtworkTask owner;

    public AlbumCacheArtworkPager(ArtistArtworkTask owner, Cursor cursor, Context context)
    {
        this.owner = owner;
        pageSize = 8;
        currentPage = 0;

        int itemCount = cursor.getCount();
        // Sized from the cursor row count so every page fits even if each row has a cache file;
        // e.g. 19 rows give 19/8+2 = 4 slots. Rows without a cache file leave trailing slots null.
        pages = new Object[(itemCount / 8) + 1 + 1];

        int itemIndex = 0;
        int pageIndex = 0;
        List pageItems = new ArrayList();
        File cachePath = new File(Environment.getExternalStorageDirectory(), "/PlayerPro/Albums");
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating the bitmap; the
        // same options object is reused for every file.
        o.inJustDecodeBounds = true;

        while (cursor.moveToNext())
        {
            // Column 0 holds the album id, as the owning task asks only for _id.
            Long albumId = Long.valueOf(cursor.getLong(0));
            String imageKey = ArtworkUtils.getAlbumKey(context, null, null, albumId);

            if (albumId != null)
            {
                String cacheFileName = "playerpro.album." + imageKey + ".ppo";
                File cacheFile = new File(cachePath, cacheFileName);

                // Only files that are present and have content count toward items and pages.
                if (cacheFile.exists() && cacheFile.length() > 0L)
                {
                    String cacheFilePath = cacheFile.getAbsolutePath();
                    BitmapFactory.decodeFile(cacheFilePath, o);
                    int w = o.outWidth;
                    int h = o.outHeight;

                    AlbumArtItem item = new AlbumArtItem();
                    item.setPath(cacheFilePath);
                    item.setWidth(w);
                    item.setHeight(h);

                    pageItems.add(item);

                    itemIndex++;
                    // A full page of eight is stored in slot pageIndex+1 and a fresh list is
                    // started.
                    if (itemIndex == 8)
                    {
                        pages[pageIndex + 1] = pageItems;
                        itemIndex = 0;
                        pageItems = new ArrayList();
                        pageIndex++;
                    }
                }
            }
        }

        // Stores the last, partly filled page; when the count is a multiple of eight nothing is
        // left over.
        if (itemIndex > 0)
        {
            pages[pageIndex + 1] = pageItems;
        }

        // E.g. 19 cached covers leave pageIndex 2 and itemIndex 3, so count is 19 and pageCount is
        // (19+7)/8 = 3.
        count = pageIndex * 8 + itemIndex;
        pageCount = (count + 7) / 8;
        // The pager consumes the cursor, so callers must not use it afterwards.
        cursor.close();
    }

    @Override
    public final int getSize()
    {
        return count;
    }

    @Override
    public final boolean selectPage(int position)
    {
        if (position <= 0 || position > pageCount)
        {
            return false;
        }

        currentPage = position;

        return true;
    }

    @Override
    public final int getCurrentPage()
    {
        return currentPage;
    }

    @Override
    public final int getPageCount()
    {
        return pageCount;
    }

    @Override
    public final boolean selectFirstPage()
    {
        if (pageCount > 0)
        {
            currentPage = 1;
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public final boolean nextPage()
    {
        if (currentPage != pageCount)
        {
            currentPage++;
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public final boolean previousPage()
    {
        if (currentPage > 1)
        {
            currentPage--;
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public final boolean loadCurrentPage()
    {
        return true;
    }

    @Override
    public final List getItems()
    {
        // A page must be chosen first, as the task does through selectFirstPage.
        if (currentPage <= 0)
        {
            throw new IllegalStateException("Invalid state");
        }

        return (List) pages[currentPage];
    }

    @Override
    public final List getAllItems()
    {
        List selectedItems = new ArrayList();

        // Slot 0 and unfilled slots are null and skipped, so items come out in cursor order.
        for (int i = 0; i < pages.length; i++)
        {
            if (pages[i] != null)
            {
                selectedItems.addAll((List) pages[i]);
            }
        }

        return selectedItems;
    }
}
