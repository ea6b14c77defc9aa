package com.music.playerpro.mp3players;

import java.util.List;

/**
 * A list of items in numbered pages (from 1): the items of the current page or of all pages, and
 * moving between pages. Each move returns false when that page does not exist.
 */
public interface ItemSource {
    public abstract List getItems();

    public abstract List getAllItems();

    public abstract int getSize();

    public abstract int getCurrentPage();

    public abstract int getPageCount();

    public abstract boolean selectPage(int page);

    public abstract boolean selectFirstPage();

    public abstract boolean nextPage();

    public abstract boolean previousPage();

    public abstract boolean loadCurrentPage();
}
