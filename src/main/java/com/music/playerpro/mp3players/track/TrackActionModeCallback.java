/*
 * Action-mode callback that drives multi-select on the track list. Item clicks toggle rows and
 * invalidate the mode, which calls back into onPrepareActionMode. The menu is rebuilt only when
 * the selection flips between exactly one row and several, and the last state is kept as a Boolean
 * in the mode's tag.
 */
package com.music.playerpro.mp3players.track;

import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.mobeta.android.dslv.DragSortListView;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;

final class TrackActionModeCallback implements ActionMode.Callback {
    final TrackListFragment fragment;

    TrackActionModeCallback(TrackListFragment fragment2) {
        this.fragment = fragment2;
    }

    // Rebuilds the menu only when switching between single and multiple selection
    private boolean updateMenu(ActionMode actionMode, Menu menu) {
        boolean z = false;
        // The tag starts out null, so the first call always rebuilds; later calls compare against
        // the stored Boolean.
        Boolean valueOf = Boolean.valueOf(this.fragment.adapter.getSelectedCount() == 1);
        if (!valueOf.equals(actionMode.getTag())) {
            if (valueOf.booleanValue()) {
                this.fragment.selectTrackAt(this.fragment.adapter.getFirstSelectedPosition());
                // Lyrics are offered only when both names, read after selectTrackAt, are valid.
                if (MusicUtils.isValidName(this.fragment.selectedAlbumName) && MusicUtils.isValidName(this.fragment.selectedArtistName)) {
                    z = true;
                }
                // The third argument is true when either name fails isValidName.
                this.fragment.buildActionMenu(menu, true, !z);
            } else {
                this.fragment.buildActionMenu(menu, false, false);
            }
            actionMode.setTag(valueOf);
            // z is true whenever the menu was rebuilt, which onPrepareActionMode reports; an
            // unchanged state returns false.
            z = true;
        }
        return z;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // An empty selection shows a short toast (duration 0) and leaves the action unhandled.
        if (this.fragment.adapter.getSelectedCount() == 0) {
            Toast.makeText(this.fragment.activity, this.fragment.getResources().getString(R.string.multiselect_warning_song), 0).show();
            return false;
        }
        // Positions and ids are stored on the fragment before handleActionItem, so it acts on the
        // selection as it stood at the click.
        this.fragment.selectedPositions = this.fragment.adapter.getSelectedPositions();
        this.fragment.selectedIds = this.fragment.adapter.getSelectedIds();
        return this.fragment.handleActionItem(menuItem);
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        updateMenu(actionMode, menu);
        // In edit mode dragging is turned off while selecting and turned back on in
        // onDestroyActionMode.
        if (this.fragment.editMode) {
            ((DragSortListView) this.fragment.listView).setDragEnabled(false);
        }
        this.fragment.adapter.setSelectionMode(true);
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
        if (this.fragment.editMode) {
            ((DragSortListView) this.fragment.listView).setDragEnabled(true);
        }
        this.fragment.adapter.setSelectionMode(false);
        // Clearing actionMode makes item clicks play tracks again and lets a long click start a
        // new mode.
        this.fragment.actionMode = null;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return updateMenu(actionMode, menu);
    }
}
