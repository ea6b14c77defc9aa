/*
 * Starts multi-selection on a long press, but only when no action mode is running and the position
 * is at or past owner.listState. The pressed row becomes the first selected item and the press is
 * consumed. In every other case false lets normal handling continue.
 */
package com.music.playerpro.mp3players.album;

import android.view.View;
import android.widget.AdapterView;

final class AlbumLongClickListener implements AdapterView.OnItemLongClickListener {

	final AlbumListFragment owner;

	AlbumLongClickListener(final AlbumListFragment owner) {
	    this.owner = owner;
	}

	@Override
	public final boolean onItemLongClick(final AdapterView adaptorView, final View view, final int position, final long itemId) {
		boolean consumed = false;
		if (owner.actionMode == null) {
			if (position >= owner.listState) {
				owner.actionMode = owner.hostActivity.startActionMode(owner.actionCallback);
				owner.adapter.toggleSelection(position - owner.listState, itemId);
				owner.actionMode.invalidate();
				owner.updateSelectionTitle();
				consumed = true;
			}
		}
		return consumed;
	}
}
