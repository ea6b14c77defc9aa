/*
 * Builds a paged list of image files from given paths, eight per page, recording each image's
 * width and height from a bounds-only decode. Count and page count come straight from the list
 * size, before any decoding. The page methods then move a 1-based index over the prebuilt pages,
 * and getAllItems returns every item in list order.
 */
package com.music.playerpro.mp3players.artwork;

import android.graphics.BitmapFactory;

import com.music.playerpro.mp3players.ItemSource;
import com.music.playerpro.mp3players.artwork.model.AlbumArtItem;

import java.util.ArrayList;
import java.util.List;

final class FolderArtworkPager implements ItemSource
{
    private final int pageSize;
    private int count;
    private int pageCount;
    // pages are 1-based; slot 0 stays empty
    private final Object[] pages;
    private int currentPage;
    final FolderArtworkTask owner;

    public FolderArtworkPager(FolderArtworkTask owner, List paths)
    {
        this.owner = owner;
        pageSize = 8;
        currentPage = 0;

        count = paths.size();
        pageCount = (count + 7) / 8;
        // Exactly one slot per page plus slot 0; e.g. 17 paths give pageCount (17+7)/8 = 3 and 4
        // slots.
        pages = new Object[pageCount + 1];

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;

        int pageIndex = 0;
        int itemIndex = 0;
        List pageItems = new ArrayList();

        for (int i = 0; i < paths.size(); i++)
        {
            String path = (String) paths.get(i);
            // Fills only outWidth and outHeight, without allocating pixels; every path becomes an
            // item whether or not it decodes.
            BitmapFactory.decodeFile(path, o);
            int w = o.outWidth;
            int h = o.outHeight;

            AlbumArtItem item = new AlbumArtItem();
            item.setPath(path);
            item.setWidth(w);
            item.setHeight(h);

            pageItems.add(item);

            itemIndex++;
            // In the 17-path example pages 1 and 2 hold eight each, and page 3 holds the last one.
            if (itemIndex == 8)
            {
                pages[pageIndex + 1] = pageItems;
                pageItems = new ArrayList();
                pageIndex++;
                itemIndex = 0;
            }
        }

        // The trailing partial page is stored only when the path count is not a multiple of eight.
        if (itemIndex > 0)
        {
            pages[pageIndex + 1] = pageItems;
        }
    }

    @Override
    public final int getSize()
    {
        return count;
    }

    @Override
    public final boolean selectPage(int position)
    {
        // Positions run from 1 to pageCount; any other value leaves the current page unchanged.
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
        // With an empty list there are no pages, so no page can be selected and this always
        // throws.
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
