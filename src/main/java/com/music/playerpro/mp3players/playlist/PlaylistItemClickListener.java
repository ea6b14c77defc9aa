/*
 * Opens a row's overflow popup when no action mode is active. It has the fragment fill the popup
 * menu for the row's playlist id, passing the result of PlaylistFragment.hasAutoPlaylist for that
 * single id, then shows it. While an action mode runs, the click does nothing.
 */
package com.music.playerpro.mp3players.playlist;

import android.view.View;

import com.music.playerpro.mp3players.menu.PopupMenuHelper;
import com.music.playerpro.mp3players.menu.SelectionWrapper;

final class PlaylistItemClickListener implements View.OnClickListener
{
    final PlaylistCursorAdapter adapter;
    final PlaylistMenuListener item;
    final PopupMenuHelper menuHelper;

    PlaylistItemClickListener(final PlaylistCursorAdapter adapter, final PlaylistMenuListener item, final PopupMenuHelper menuHelper)
    {
        this.adapter = adapter;
        this.item = item;
        this.menuHelper = menuHelper;
    }

    @Override
    public final void onClick(View view)
    {
        if (adapter.owner.actionMode == null)
        {
            // item is the listener bindView keeps current, so this is the id of the row shown at
            // click time.
            boolean fromSelection = PlaylistFragment.hasAutoPlaylist(new long[] {item.playlistId});
            adapter.owner.populateMenu(new SelectionWrapper(menuHelper.getMenu()), true, fromSelection, item.playlistId);
            menuHelper.show();
        }
    }
}
