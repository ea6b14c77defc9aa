/*
 * Drives the contextual action bar for picking several genres in GenreFragment's grid. The menu
 * depends only on whether exactly one genre is selected. updateMenu rebuilds it through the
 * fragment's onModeCreate only when that state changes, and stores the state in the mode's tag.
 * Clicking an action copies the adapter's selected positions and ids into the fragment before
 * handleActionMenuClick runs. Ending the mode clears the adapter's selection and the fragment's
 * actionMode reference.
 */
package com.music.playerpro.mp3players.genre;

import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;

final class GenreActionModeCallback2 implements ActionMode.Callback {

    final GenreFragment fragment;

    GenreActionModeCallback2(final GenreFragment genrefragment) {

        this.fragment = genrefragment;
    }

    /**
     * Returns true only when the menu was rebuilt, which tells onPrepareActionMode that the menu
     * changed. For example, going from one selected genre to two flips the state from true to
     * false, rebuilds the multi-item menu and returns true; a later move from two to three returns
     * false.
     */
    private boolean updateMenu(final ActionMode actionMode, final Menu menu) {
        boolean isSingle = false;
        if (fragment.adapter.getSelectedCount() == 1) {
            isSingle = true;
        }
        final boolean type = isSingle;
        boolean hasChosen = true;
        // the tag holds the single-selection state the menu was last built for
        if (!Boolean.valueOf(type).equals(actionMode.getTag())) {
            boolean isChosen = false;
            // For a single selection the fragment first records that genre, so its name can be
            // tested for the unknown genre and passed to onModeCreate.
            if (type == true) {
                fragment.selectPosition(fragment.adapter.getFirstSelectedPosition());
                isChosen = MusicUtils.isUnknown(fragment.selectedName);
            }

            fragment.onModeCreate(menu, type, isChosen);
            actionMode.setTag(type);
            hasChosen = true;
        } else {
            hasChosen = false;
        }
        return hasChosen;
    }

    @Override
    public final boolean onActionItemClicked(final ActionMode actionmode, final MenuItem item) {
        boolean flag = false;
        // With nothing selected the action is refused with a short warning toast and false is
        // returned.
        if (fragment.adapter.getSelectedCount() == 0) {
            Toast.makeText(fragment.activity,
                    fragment.getResources().getString(R.string.multiselect_warning_genre), 0)
                    .show();
        } else {
            fragment.selectedPositions = fragment.adapter.getSelectedPositions();
            fragment.selectedIds = fragment.adapter.getSelectedIds();
            flag = fragment.handleActionMenuClick(item);
        }
        return flag;
    }

    @Override
    public final boolean onCreateActionMode(final ActionMode actionmode, final Menu menu) {
        // A new mode's tag is null, so this first call always builds the menu.
        updateMenu(actionmode, menu);
        fragment.adapter.setSelectionMode(true);
        return true;
    }

    @Override
    public final void onDestroyActionMode(final ActionMode actionMode) {
        // Turning selection mode off also empties the adapter's selected items, and the null
        // actionMode lets item clicks open genres again.
        fragment.adapter.setSelectionMode(false);
        fragment.actionMode = null;
    }

    @Override
    public final boolean onPrepareActionMode(final ActionMode actionmode, final Menu menu) {
        return updateMenu(actionmode, menu);
    }

}
