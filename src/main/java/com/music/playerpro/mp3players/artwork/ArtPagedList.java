/*
 * Splits a list into fixed-size pages numbered from 1, all built up front as subList views of the
 * given list and marked loaded at construction. A cursor holds the current page: selectPage,
 * selectFirstPage, nextPage and previousPage move it, and getItems returns that page's items. Page
 * 0 is never filled and stands for no selection.
 */
package com.music.playerpro.mp3players.artwork;

import com.music.playerpro.mp3players.ItemSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Albumart image item list
 */
final class ArtPagedList implements ItemSource {
    private final boolean[] pageLoaded;
    private final int totalItems;
    private final int pageCount;
    private final int pageSize;
    private final Object[] pages;
    private int currentPage;

    public ArtPagedList(List items, int pageSize) {
        super();
        
        this.totalItems = items.size();      
        
        // Ceiling division. For example, 25 items with pageSize 10 give 3 pages, and 20 items give
        // 2. pageSize must be positive, because a zero pageSize throws ArithmeticException here.
        this.pageCount = totalItems % pageSize == 0 ? totalItems / pageSize : (totalItems / pageSize) + 1;
        this.pageSize = pageSize;
        
        // Both arrays get one extra slot so that page numbers can be used as indexes directly;
        // slot 0 stays unused.
        pageLoaded = new boolean[pageCount + 1];

        pages = new Object[pageCount + 1];
           
        // Fills every full page except the last. With 25 items and size 10, page 1 holds items 0
        // to 9 and page 2 holds items 10 to 19.
        for (int i = 1; i < pageCount; i++)
        {
            pages[i] = items.subList((i - 1) * pageSize, i * pageSize);
            pageLoaded[i] = true;
        }
        
        // The last page takes whatever remains, so page 3 holds items 20 to 24. With no items
        // pageCount is 0, so this writes null into slot 0.
        pages[pageCount] = pageCount > 0 ? items.subList((pageCount - 1) * pageSize, totalItems) : null;
        pageLoaded[pageCount] = true;
        // Page 0 means no page is selected; getItems and loadCurrentPage throw until one is chosen.
        currentPage = 0;
    }

    @Override
    public final int getSize() {
        return totalItems;
    }

    @Override
    public final boolean selectPage(int position) {
        if (position > 0 && position <= pageCount) {
            currentPage = position;
            return true;
        }
        return false;
    }

    @Override
    public final int getCurrentPage() {
        return currentPage;
    }

    @Override
    public final int getPageCount() {
        return pageCount;
    }

    @Override
    public final boolean selectFirstPage() {
        if (pageCount > 0)
            currentPage = 1;
        else 
            return false;
        
        return true;
    }

    @Override
    public final boolean nextPage() {
        // With nothing selected (page 0), this moves to page 1. It returns false only when the
        // cursor already equals pageCount, which also covers an empty list.
        if (currentPage != pageCount)
            ++currentPage;
        else
            return false;

        return true;
    }
    
    @Override
    public final boolean previousPage() {
        // Stops at page 1, so this method can never move back to the unselected state.
        if (currentPage > 1)
            --currentPage;
        else
            return false;            

        return true;
    }
    
    @Override
    public final boolean loadCurrentPage() {
        // Nothing is loaded here; the constructor already marked every page loaded, so this only
        // checks that a page is selected.
        if (currentPage <= 0)
            throw new IllegalStateException("Invalid state");            
            
        if (!pageLoaded[currentPage])
            throw new IllegalStateException("Invalid state: " + currentPage);
            
        return true;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public final List getItems() {  
        if (currentPage <= 0)
            throw new IllegalStateException("Invalid state");
            
        if (!pageLoaded[currentPage])
            throw new IllegalArgumentException("Page not loaded: " + currentPage);

        return (List) pages[currentPage];
    }

    @SuppressWarnings("unchecked")
    @Override
    public final List getAllItems() {
       // Joins the pages in order and skips the null slot 0, giving a new list in the original
       // item order whatever page is current.
       List retVal = new ArrayList();
        
        for (int i = 0; i < pages.length; i++)
        {
            if (pages[i] != null)
               retVal.addAll((List) pages[i]);           
        }
        
        return retVal;
    }
}
