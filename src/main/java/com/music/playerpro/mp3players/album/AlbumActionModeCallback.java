/*
 * Drives the contextual action mode for multi-selecting albums. onCreateActionMode turns on the
 * adapter's check mode and builds the menu. onPrepareActionMode rebuilds the menu only when the
 * selection moves between exactly one item and any other count. onActionItemClicked copies the
 * selected positions and ids into the owner, then hands the item to the owner's handler.
 * onDestroyActionMode leaves check mode and clears owner.actionMode, which the click listeners
 * test to choose between playing and selecting.
 */
package com.music.playerpro.mp3players.album;

import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;

final class AlbumActionModeCallback implements ActionMode.Callback {

	final AlbumListFragment owner;

	AlbumActionModeCallback(final AlbumListFragment owner) {
	    this.owner = owner;
	}

	/**
	 * The action mode's tag holds the last single-selection flag and starts as null, so the first
	 * call always builds the menu. After that the menu is rebuilt, and true returned, only when
	 * the flag changes, for example when the selection goes from one album to two.
	 */
	private boolean updateActionMode(final ActionMode actionMode, final Menu menu) {
		boolean updated = false;
		Boolean itemSelected = Boolean.valueOf(owner.adapter.selectedCount() == 1);
		if (!itemSelected.equals((Boolean) actionMode.getTag())) {
			boolean hasArtwork = false;
			boolean isUnknownArtist = false;
			if (itemSelected.booleanValue()) {
				AlbumListFragment.loadSelectedAlbum(owner, owner.adapter.getFirstSelectedPosition());
				// hasArtwork here is true when the selected album's name is unknown. This is the
				// same test bindView applies.
				hasArtwork = MusicUtils.isUnknown(owner.selectedAlbum);
				isUnknownArtist = MusicUtils.isUnknown(owner.selectedArtist);
			}
			AlbumListFragment.buildActionMenu(owner, menu,
					itemSelected.booleanValue(), hasArtwork, isUnknownArtist);
			actionMode.setTag(itemSelected);
			updated = true;
		}
		return updated;
	}

	@Override
	public final boolean onActionItemClicked(final ActionMode actionMode, final MenuItem menuItem) {
		boolean consumed = false;
		// With nothing selected, the click is refused with a toast and false is returned.
		if (owner.adapter.selectedCount() == 0) {
			Toast.makeText(owner.hostActivity,
					owner.getResources().getString(R.string.multiselect_warning_album),
					Toast.LENGTH_SHORT).show();
		} else {
			owner.selectedPositions = owner.adapter.getSelectedPositions();
			owner.selectedIds = owner.adapter.getSelectedIds();
			consumed = AlbumListFragment.handleActionItem(owner, menuItem);
		}
		return consumed;
	}

	@Override
	public final boolean onCreateActionMode(final ActionMode actionMode, final Menu menu) {
		updateActionMode(actionMode, menu);
		owner.adapter.setCheckMode(true);
		return true;
	}

	@Override
	public final void onDestroyActionMode(final ActionMode arg0) {
		owner.adapter.setCheckMode(false);
		owner.actionMode = null;
	}

	@Override
	public final boolean onPrepareActionMode(final ActionMode actionMode, final Menu menu) {
		return updateActionMode(actionMode, menu);
	}
}
