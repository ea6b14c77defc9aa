package com.music.playerpro.mp3players.artdialog;

/**
 * Selection callback.
 */
public interface SelectionListener {

    /**
     * Called when an item is selected.
     *
     * @param id The selected item.
     */
    void onSelect(int id);
}
