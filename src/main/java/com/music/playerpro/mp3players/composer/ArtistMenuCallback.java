/*
 * Handles a click in one composer row's popup menu. It copies the row's id, name and position into
 * the fragment's selection fields as a one-element selection, then lets
 * ArtistListFragment.handleMenuItem act on it. The adapter rewrites this callback's fields each
 * time it binds the row.
 */
package com.music.playerpro.mp3players.composer;

import android.view.MenuItem;

import com.music.playerpro.mp3players.menu.MenuItemListener;
import com.music.playerpro.mp3players.menu.MenuItemWrapper;

final class ArtistMenuCallback implements MenuItemListener {
    final ArtistListFragment fragment;
    
    ArtistMenuCallback(final ArtistListFragment fragment) {
        this.fragment = fragment;
    }
    
    public long artistId;
    public String artistName;
    public int position;
    public boolean unknown;

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        fragment.selectedArtistId = artistId;
        fragment.selectedComposer = artistName;
        // One-element arrays let the shared handler treat a single row the same way as a
        // multi-select.
        fragment.selectedPositions = new int[] {
            position
        };
        fragment.selectedNames = new String[] {
            artistName
        };
        return ArtistListFragment.handleMenuItem(fragment, new MenuItemWrapper(item));
    }
}
