/*
 * Remembers the playlist id, list position and name of the row it was last bound to by
 * PlaylistCursorAdapter.bindView. On a menu click it first makes that row the fragment's whole
 * selection by setting its selected id, name, id array and position array. Then it passes the item
 * to handleMenuItem.
 */
package com.music.playerpro.mp3players.playlist;

import android.view.MenuItem;

import com.music.playerpro.mp3players.menu.MenuItemListener;
import com.music.playerpro.mp3players.menu.MenuItemWrapper;

final class PlaylistMenuListener implements MenuItemListener
{
    public long playlistId;
    public int position;
    public String name;
    final PlaylistFragment owner;

    private PlaylistMenuListener(PlaylistFragment playlistFragment)
    {
        this.owner = playlistFragment;
    }

    PlaylistMenuListener(PlaylistFragment playlistFragment, byte b)
    {
        this(playlistFragment);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        owner.selectedPlaylistId = playlistId;
        owner.selectedPlaylistName = name;
        owner.selectedIds = new long[] {playlistId};
        owner.selectedPositions = new int[] {position};
        return owner.handleMenuItem(new MenuItemWrapper(item));
    }
}
