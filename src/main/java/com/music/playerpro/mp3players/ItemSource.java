package com.music.playerpro.mp3players;

import java.util.List;

/**
 * Read-only queries on a list of items, its selection, and its shuffle, repeat and loading state.
 */
public interface ItemSource {
    public abstract List getItems();

    public abstract List getSelectedItems();

    public abstract int getSize();

    public abstract int getSelectedCount();

    public abstract int getFirstPosition();

    public abstract boolean isSelectable(int i);

    public abstract boolean isShuffled();

    public abstract boolean isRepeating();

    public abstract boolean isLoading();

    public abstract boolean isEmpty();
}
