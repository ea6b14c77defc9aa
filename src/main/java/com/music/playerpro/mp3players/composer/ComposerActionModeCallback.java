/*
 * Drives the multi-select action mode for the composer list. Creating the mode turns the adapter's
 * multi-select on; destroying it turns multi-select off, which also clears the selection, and
 * clears owner.actionMode. The menu is rebuilt only when the selection switches between exactly
 * one item and any other count. An action click copies the selected positions and names into the
 * owner before handleActionItem runs.
 */
package com.music.playerpro.mp3players.composer;

import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;

final class ComposerActionModeCallback implements ActionMode.Callback {
    final ComposerListFragment owner;
    
    ComposerActionModeCallback(final ComposerListFragment owner) {
        this.owner = owner;
    }
    
    /**
     * The mode's tag holds the single flag the menu was last built for; the tag is null at first,
     * so the first call always builds. Example: selecting 1 item builds the single menu (TRUE), 2
     * items rebuilds (FALSE), and 3 items returns false with no rebuild.
     */
    private boolean updateActionMode(ActionMode mode, Menu menu) {
        boolean sizeChange = false;
        boolean single = owner.adapter.getSelectedCount() == 1;
        Boolean sentinel = Boolean.valueOf(single);
        if (!sentinel.equals(mode.getTag())) {
            boolean unknown = false;
            if (single) {
                // In single mode the owner's selected composer is set first, so the unknown check
                // reads the selected row's name.
                ComposerListFragment.selectComposerAt(owner, owner.adapter
                        .getFirstSelectedPosition());
                unknown = MusicUtils
                        .isUnknown(owner.selectedComposer);
            }
            ComposerListFragment.buildActionMenu(owner, menu, single, unknown);
            mode.setTag(sentinel);
            sizeChange = true;
        }
        return sizeChange;
    }
    
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        boolean success = false;
        // With nothing selected it only shows a warning and returns false.
        if (owner.adapter.getSelectedCount() == 0) {
            Toast.makeText(owner.activity,
                    owner.getResources().getString(
                            R.string.multiselect_warning_composer), 
                            Toast.LENGTH_SHORT).show();
        } else {
            owner.selectedPositions = 
                    owner.adapter.getSelectedPositions();
            
            // Names are looked up from the positions stored just above, so these two steps must
            // stay in this order.
            owner.selectedNames = ComposerListFragment.getComposerNames(owner,
                    owner.selectedPositions);
    
            success = ComposerListFragment.handleActionItem(owner, menuItem);
        }
        return success;
    }
    
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The result is ignored and true is always returned, so the mode always starts.
        updateActionMode(mode, menu);
        owner.adapter.setMultiSelect(true);
        return true;
    }
    
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // setMultiSelect(false) also empties the adapter's selection list.
        owner.adapter.setMultiSelect(false);
        owner.actionMode = null;
    }
    
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return updateActionMode(mode, menu);
    }
}
