/*
 * Drives the contextual action bar used to multi-select playlists in PlaylistFragment. Creating
 * the mode puts the adapter into selection mode, and destroying it turns selection mode off and
 * clears the fragment's actionMode. Create and prepare both go through updateMenu, which rebuilds
 * the menu only when its two visibility flags change. An item click first copies the adapter's
 * current selection into the fragment's checkedPositions and checkedIds, then passes the item to
 * handleActionItem.
 */
package com.music.playerpro.mp3players.playlist;

import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.music.playerpro.mp3players.R;

final class ActionModeCallback implements ActionMode.Callback {
	final PlaylistFragment fragment;

    ActionModeCallback(PlaylistFragment fragment) {
    	this.fragment = fragment;
    }

    /**
     * The flags last applied are cached in the mode's tag as a FlagPair (checked holds showSearch,
     * visible holds showSelectAll), so repeated invalidate calls skip populateMenu when nothing
     * changed. The method returns true only when the menu was repopulated. Example: going from one
     * selected playlist to two flips showSearch from true to false, so the menu is rebuilt with
     * selectedId 0.
     */
    private boolean updateMenu(ActionMode mode, Menu menu) {
        boolean dirty = false;

        Boolean showSearch = fragment.adapter.getSelectedCount() == 1;
        Boolean showSelectAll = PlaylistFragment.canSelectAll(fragment.adapter.getSelectedIds());

        // Check the existing state
        FlagPair tag = (FlagPair) mode.getTag();
        // With no tag yet, both old values are null and equals(null) is false, so the first call
        // always populates the menu.
        Boolean oldShowSearch = (tag != null) ? tag.checked : null;
        Boolean oldShowSelectAll = (tag != null) ? tag.visible : null;

        if (!showSearch.equals(oldShowSearch) || !showSelectAll.equals(oldShowSelectAll)) {
            long selectedId = 0;
            // selectedId is resolved only when one playlist is selected; otherwise 0 is passed.
            if (showSearch) {
            	// resolvePendingId stores its result in fragment.pendingId, so it must run before
            	// that field is read on the next line.
            	fragment.resolvePendingId(fragment.adapter.getFirstSelectedPosition());
                selectedId = fragment.pendingId;
            }
            fragment.populateMenu(menu, showSearch, showSelectAll, selectedId);

            if (tag == null) {
                tag = new FlagPair((byte) 0);               
            }
            
            tag.checked = showSearch;
            tag.visible = showSelectAll;
            mode.setTag(tag);
            dirty = true;
        }

        return dirty;
    }
    
	@Override
	public final boolean onActionItemClicked(ActionMode mode, MenuItem item)
	{
		boolean handled;
		
        // When nothing is selected, a warning toast is shown and the click is reported as not
        // handled.
        if (fragment.adapter.getSelectedCount() == 0) {
            Toast.makeText(fragment.activity,
                    fragment.getResources().getString(R.string.multiselect_warning_playlist),
                    Toast.LENGTH_SHORT).show();
            handled = false;
        } else {
        	fragment.checkedPositions = fragment.adapter.getSelectedPositions();
            fragment.checkedIds = fragment.adapter.getSelectedIds();
            handled = fragment.handleActionItem(item);
        }
        
        return handled;
	}

	@Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        updateMenu(mode, menu);
        fragment.adapter.setSelectionMode(true);
        return true;
	}

	@Override
    public final void onDestroyActionMode(ActionMode mode) {
        // Clearing actionMode lets the long-click listener start a new mode afterwards.
        fragment.adapter.setSelectionMode(false);
        fragment.actionMode = null;
	}

	@Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return updateMenu(mode, menu);
	}	
}
