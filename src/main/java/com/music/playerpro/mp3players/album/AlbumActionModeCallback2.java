/*
 * Drives the contextual action mode used to multi-select albums in the grid. It rebuilds the
 * action menu only when the selection switches between exactly one album and any other count,
 * turns the adapter's selection mode on at creation and off at destruction, and clears the owner's
 * actionMode field when the mode ends. The action mode's tag caches the last "single" value
 * between calls, so repeated invalidations with an unchanged kind of selection cost nothing.
 */
package com.music.playerpro.mp3players.album;

import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;

final class AlbumActionModeCallback2 implements ActionMode.Callback {
    final AlbumListFragment2 owner;

    AlbumActionModeCallback2(AlbumListFragment2 owner) {
        this.owner = owner;
    }

    /**
     * Returns true only when the menu was rebuilt. On the first call the tag is null, so equals
     * fails and the menu is built. Example: selecting a second album turns single from true to
     * false and rebuilds; a third album keeps false, so this returns false.
     */
    private boolean updateMenu(ActionMode actionMode, Menu menu) {
        Boolean single = owner.adapter.getSelectedCount() == 1;
        if (!single.equals((Boolean) actionMode.getTag())) {
            boolean albumUnknown = false;
            boolean artistUnknown = false;
            if (single) {
                // Runs before the two isUnknown checks, which read the owner's albumName and
                // artistName fields.
                AlbumListFragment2.loadSelectedAlbum(owner, owner.adapter.getFirstSelectedPosition());
                albumUnknown = MusicUtils.isUnknown(owner.albumName);
                artistUnknown = MusicUtils.isUnknown(owner.artistName);
            }
            AlbumListFragment2.buildActionMenu(owner, menu, single, albumUnknown, artistUnknown);
            actionMode.setTag(single);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // The result is ignored; onCreateActionMode always returns true, so the mode starts even
        // with an empty selection.
        updateMenu(actionMode, menu);
        owner.adapter.setSelectionMode(true);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return updateMenu(actionMode, menu);
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
        owner.adapter.setSelectionMode(false);
        owner.actionMode = null;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // With nothing selected, a toast is shown and false is returned, and the stored positions
        // and ids keep their previous values.
        if (owner.adapter.getSelectedCount() == 0) {
            Toast.makeText(owner.activity, owner.getResources().getString(R.string.multiselect_warning_album), Toast.LENGTH_SHORT).show();
        } else {
            // The current selection is stored on the owner before the clicked item is dispatched
            // to handleActionItem.
            owner.selectedPositions = owner.adapter.getSelectedPositions();
            owner.albumIds = owner.adapter.getSelectedIds();
            return AlbumListFragment2.handleActionItem(owner, menuItem);
        }
        return false;
    }
}
