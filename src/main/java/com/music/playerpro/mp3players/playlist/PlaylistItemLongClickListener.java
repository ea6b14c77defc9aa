/*
 * Starts multi-select when a playlist row is long-pressed, selecting that row and refreshing the
 * action menu and the selection UI.
 */
package com.music.playerpro.mp3players.playlist;

import android.view.View;
import android.widget.AdapterView;

final class PlaylistItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final PlaylistFragment fragment;

	PlaylistItemLongClickListener(PlaylistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean consumed = false;
        // Selection starts only when no mode is active, the row is not a header and the fragment
        // is not readOnly. Otherwise false is returned, so the press is left unconsumed.
        if (fragment.actionMode == null && position >= fragment.headerCount && !fragment.readOnly) {
            fragment.actionMode = fragment.activity.startActionMode(fragment.actionModeCallback);
            // Adapter positions exclude list headers. With headerCount 1, a press at list position
            // 3 selects adapter row 2.
            fragment.adapter.toggleSelection(position - fragment.headerCount, id);
            // invalidate leads to onPrepareActionMode, which rebuilds the menu for the new
            // selection.
            fragment.actionMode.invalidate();
            fragment.refreshSelectionUi();
            consumed = true;
        }
        return consumed;
    }
}
