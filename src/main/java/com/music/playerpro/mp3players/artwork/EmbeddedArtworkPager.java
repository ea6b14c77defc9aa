/*
 * Builds a paged list of tracks whose files carry embedded artwork, eight per page, from a cursor
 * of track file paths. The constructor reads every row and keeps a path only when extraction
 * through the owning task's context yields art, then closes the cursor. The page methods then move
 * a 1-based index over those prebuilt pages. Items carry only a path and no image size.
 */
package com.music.playerpro.mp3players.artwork;

import android.database.Cursor;

import com.music.playerpro.mp3players.ItemSource;
import com.music.playerpro.mp3players.artwork.model.AlbumArtItem;

import java.util.ArrayList;
import java.util.List;

final class EmbeddedArtworkPager implements ItemSource
{
    private final int pageSize;
    private int count;
    private int pageCount;
    // pages are 1-based; slot 0 stays empty
    private final Object[] pages;
    private int currentPage;
    final EmbeddedArtworkTask owner;

    public EmbeddedArtworkPager(EmbeddedArtworkTask owner, Cursor cursor)
    {
        this.owner = owner;
        pageSize = 8;
        currentPage = 0;

        int itemCount = cursor.getCount();
        // Sized from all rows, though only tracks with art are kept, so trailing slots may stay
        // null; e.g. 20 rows give 20/8+2 = 4 slots.
        pages = new Object[(itemCount / 8) + 1 + 1];

        int itemIndex = 0;
        int pageIndex = 0;

        List pageItems = new ArrayList();

        while (cursor.moveToNext())
        {
            String trackFilename = cursor.getString(0);

            // Each track's art is extracted only to test that it exists; the extracted bitmap is
            // not kept.
            boolean hasEmbeddedArtwork = EmbeddedArtExtractor.getEmbeddedArt(owner.context, trackFilename) != null;
            if (hasEmbeddedArtwork)
            {
                AlbumArtItem item = new AlbumArtItem();
                item.setPath(trackFilename);
                pageItems.add(item);
                itemIndex++;
            }

            // Checked on every row, but itemIndex reaches 8 only right after an add, so full pages
            // still hold exactly eight.
            if (itemIndex == 8)
            {
                pages[pageIndex + 1] = pageItems;
                pageIndex++;
                pageItems = new ArrayList();
                itemIndex = 0;
            }
        }

        if (itemIndex > 0)
        {
            pages[pageIndex + 1] = pageItems;
        }

        // E.g. 20 rows, 10 of them with art: page 1 holds 8, page 2 holds 2, count is 10 and
        // pageCount is (10+7)/8 = 2.
        count = pageIndex * 8 + itemIndex;
        pageCount = (count + 7) / 8;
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
        // getItems works only after selectFirstPage or selectPage succeeds, which the owning task
        // arranges whenever any page exists.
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

        // Null slots are skipped, so items come out in cursor order.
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
