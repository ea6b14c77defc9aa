/*
 * Handles taps on album rows. Positions below owner.listState are ignored, and the rest are
 * shifted down by it to get adapter positions. Outside action mode a tap plays the album with the
 * current sort and filters; inside action mode it toggles the selection.
 */
package com.music.playerpro.mp3players.album;

import android.view.View;
import android.widget.AdapterView;

final class AlbumItemClickListener implements AdapterView.OnItemClickListener {

	final AlbumListFragment owner;

	AlbumItemClickListener(final AlbumListFragment owner) {
	    this.owner = owner;
	}

	@Override
	public final void onItemClick(final AdapterView adaptorView, final View view, final int position, final long itemId) {
		if (position >= owner.listState) {
			if (owner.actionMode == null) {
				owner.callbacks.playTrack(owner.sortMode, itemId,
						owner.artistFilter, owner.artistName, owner.genreFilter,
						owner.genreName);
			} else {
				owner.adapter.toggleSelection(position - owner.listState,
						itemId);
				// Deselecting the last album ends action mode. Otherwise invalidate reruns
				// onPrepareActionMode so the menu follows the new count.
				if (owner.adapter.selectedCount() == 0) {
					owner.actionMode.finish();
				} else {
					owner.actionMode.invalidate();
					owner.updateSelectionTitle();
				}
			}
		}
	}
}
