package com.music.playerpro.mp3players.browse;

import android.view.MenuItem;

import com.music.playerpro.mp3players.menu.MenuItemListener;
import com.music.playerpro.mp3players.menu.MenuItemWrapper;

/**
 * Handles a row's popup menu. type and position must be set before a click arrives.
 */
final class MenuItemClickListener implements MenuItemListener {

    public String type;
    public int position;
    public boolean flag;

    final FolderBrowserFragment fragment;

    private MenuItemClickListener(FolderBrowserFragment folderBrowserFragment) {
        fragment = folderBrowserFragment;
    }

    MenuItemClickListener(FolderBrowserFragment folderBrowserFragment, byte b) {
        this(folderBrowserFragment);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        fragment.loadSelectedItem(position);
        // The single row becomes the whole selection, with songs in the song positions and any
        // other type in the folder positions, so handleActionItem sees the same shape as a
        // multi-selection.
        if ("AUDIO_FILE".equals(type)) {
            fragment.selectedSongPositions = new int[]{position};
            fragment.selectedFolderPositions = new int[0];
        } else {
            fragment.selectedSongPositions = new int[0];
            fragment.selectedFolderPositions = new int[]{position};
        }
        return fragment.handleActionItem(new MenuItemWrapper(menuItem));
    }
}
