/*
 * Drives selection mode for the folder list. The action menu is rebuilt only when the selection
 * switches between exactly one checked row and any other count, with the mode's tag recording
 * which case the current menu was built for. Action clicks split the checked rows into song and
 * folder positions on the fragment before handleActionItem runs, and closing the mode turns
 * selection off and clears actionMode.
 */
package com.music.playerpro.mp3players.browse;

import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;

final class MultiSelectCallback implements ActionMode.Callback {

    final FolderBrowserFragment fragment;

    MultiSelectCallback(FolderBrowserFragment folderBrowserFragment) {
        fragment = folderBrowserFragment;
    }

    /**
     * Returns true only when the menu was rebuilt, which is what onPrepareActionMode reports.
     */
    private boolean updateMenu(ActionMode mode, Menu menu) {
        // check if same state as previous
        Boolean songSelection = fragment.adapter.getCheckedCount() == 1;
        // Boolean.equals is false for a null tag, so a mode without a tag always gets its menu
        // built.
        if (!songSelection.equals((Boolean) mode.getTag())) {
            boolean unknown = false;
            if (songSelection) {
                // With one row checked, its name and type are loaded first so the menu can account
                // for an unknown name.
                fragment.loadSelectedItem(fragment.adapter.getFirstCheckedPosition());
                unknown = MusicUtils.isUnknown(fragment.selectedFileName);
            }
            fragment.buildActionMenu(menu, songSelection, unknown, fragment.selectedFileType);
            mode.setTag(songSelection);

            return true;
        }
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // With nothing checked, a warning toast is shown and the click goes unhandled.
        if (fragment.adapter.getCheckedCount() == 0) {
            Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.multiselect_warning_folder), Toast.LENGTH_SHORT).show();
        } else {
            fragment.selectedSongPositions = fragment.adapter.getCheckedFilePositions();
            fragment.selectedFolderPositions = fragment.adapter.getCheckedFolderPositions();
            return fragment.handleActionItem(item);
        }
        return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        updateMenu(mode, menu);
        fragment.adapter.setSelectionMode(true);
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        fragment.adapter.setSelectionMode(false);
        // Clearing actionMode returns the click listeners to normal tap and long-press behaviour.
        fragment.actionMode = null;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return updateMenu(mode, menu);
    }
}
