/*
 * Opens a cell's popup menu when its play icon is clicked, but only outside action mode. Before
 * the popup is shown, the fragment fills its menu through onModeCreate as a single-item menu
 * wrapped in SelectionWrapper. It also passes the unknown-genre flag that bindView stored in the
 * item listener.
 */
package com.music.playerpro.mp3players.genre;

import android.view.View;

import com.music.playerpro.mp3players.menu.PopupMenuHelper;
import com.music.playerpro.mp3players.menu.SelectionWrapper;

final class GenreArtworkClickListener implements View.OnClickListener {

    final GenreAdapter adapter;
    final PopupMenuHelper thumbnailLoader;
    final GenreMenuItemListener itemInfo;

    GenreArtworkClickListener(final GenreAdapter genreAdapter,
            final PopupMenuHelper thumbnailLoader, final GenreMenuItemListener itemInfo) {
        this.adapter = genreAdapter;
        this.thumbnailLoader = thumbnailLoader;
        this.itemInfo = itemInfo;
    }

    @Override
    public final void onClick(final View v) {
        if (adapter.fragment.actionMode == null) {
            adapter.fragment.onModeCreate(new SelectionWrapper(thumbnailLoader.getMenu()),
                    true, itemInfo.selected);
            thumbnailLoader.show();
        }
    }

}
