/*
 * Drives the contextual action mode used for multi-selection in the artists list. Creating the
 * mode and each later prepare both go through updateMenu, which rebuilds the menu only when the
 * selection flips between exactly one item and any other count, keeping the last state as a
 * Boolean in the mode's tag. An action click copies the adapter's selection into the fragment
 * before ArtistsFragment.handleActionItem runs. Destroying the mode turns multi-select off and
 * clears fragment.actionMode.
 */
package com.music.playerpro.mp3players.artist;

import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.MusicUtils;

final class ArtistActionModeCallback2 implements ActionMode.Callback {
    final ArtistsFragment fragment;

    ArtistActionModeCallback2(ArtistsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    private boolean updateMenu(ActionMode mode, Menu menu) {
        boolean unknownArtist;
        boolean changed = true;
        // Boxed so it can be compared with, and stored as, the mode's tag; while the tag holds no
        // Boolean, equals returns false and the menu is built.
        Boolean singleSelection = Boolean.valueOf(this.fragment.adapter.getSelectedCount() == 1);
        // The menu only needs rebuilding when switching between single and multiple selection
        if(!singleSelection.equals(mode.getTag())) {
            if(singleSelection.booleanValue()) {
                ArtistsFragment.selectArtistAt(this.fragment, this.fragment.adapter.getFirstSelectedPosition());
                // fragment.artistName is read after selectArtistAt has run for the selected item.
                unknownArtist = MusicUtils.isUnknown(this.fragment.artistName);
            }
            else {
                // With zero or several items selected there is no single artist, so the
                // unknown-artist case is never used for the menu.
                unknownArtist = false;
            }

            ArtistsFragment.buildActionMenu(this.fragment, menu, singleSelection.booleanValue(), unknownArtist);
            mode.setTag(singleSelection);
        }
        else {
            // Returning false from onPrepareActionMode reports that the menu was left unchanged.
            changed = false;
        }

        return changed;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean handled = false;
        // A click with nothing selected only shows a warning toast and reports the item as not
        // handled.
        if(this.fragment.adapter.getSelectedCount() == 0) {
            Toast.makeText(this.fragment.activity, this.fragment.getResources().getString(R.string.multiselect_warning_artist), 0).show();
        }
        else {
            // Selected positions and ids are copied into the fragment before handleActionItem acts on
            // the item.
            this.fragment.selectedPositions = this.fragment.adapter.getSelectedPositions();
            this.fragment.selectedIds = this.fragment.adapter.getSelectedIds();
            handled = ArtistsFragment.handleActionItem(this.fragment, item);
        }

        return handled;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The result is ignored because creation returns true in every case so that the mode
        // starts.
        this.updateMenu(mode, menu);
        this.fragment.adapter.setMultiSelectMode(true);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        this.fragment.adapter.setMultiSelectMode(false);
        // Clearing actionMode makes ArtistItemClickListener2 treat taps as plain clicks again and
        // lets ArtistItemLongClickListener2 start a new mode.
        this.fragment.actionMode = null;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return this.updateMenu(mode, menu);
    }
}
