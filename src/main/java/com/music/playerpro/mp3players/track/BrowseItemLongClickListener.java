package com.music.playerpro.mp3players.track;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a search row starts selection mode for that row's kind (albums, artists or
 * songs) with the row selected. Section rows, and presses while selecting, are left alone.
 */
final class BrowseItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final TrackBrowseFragment owner;

	BrowseItemLongClickListener(TrackBrowseFragment owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		SectionedCursor cursor = owner.trackCursor;
		if (owner.actionMode != null || cursor == null || cursor.isSectionPosition(position)) {
			return false;
		}
		cursor.moveToPosition(position);
		owner.mimeActionType = TrackBrowseFragment.getMimeCategory(cursor.getString(1));
		owner.listAdapter.toggleItem(position, cursor.getLong(0));
		owner.actionMode = owner.hostActivity.startActionMode(owner.actionModeCallback);
		owner.updateSelectionTitle();
		return true;
	}
}
