/*
 * Handles taps on list rows and ignores header rows. Outside action mode, it reads the playlist
 * name at the tapped row and records it with the row id through the event tracker. Inside action
 * mode, it toggles the row's selection.
 */
package com.music.playerpro.mp3players.playlist;

import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

final class PlaylistRowClickListener implements AdapterView.OnItemClickListener {
	final PlaylistFragment fragment;

	PlaylistRowClickListener(PlaylistFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= fragment.headerCount) {
            if (fragment.actionMode == null) {
                // Cursor rows exclude headers: with headerCount 2, list position 5 reads cursor
                // row 3. The result of moveToPosition is not checked, so the cursor must hold that
                // row.
                fragment.cursor.moveToPosition(position - fragment.headerCount);
                String name = fragment.cursor.getString(fragment.cursor.getColumnIndexOrThrow(
                        MediaStore.Audio.Playlists.NAME));

                fragment.eventTracker.recordEvent(name, id);
            } else {
                // In action mode, the position is shifted past the headers. When the selection
                // count reaches 0 the mode ends; otherwise the menu and selection UI are refreshed.
                fragment.adapter.toggleSelection(position - fragment.headerCount, id);
                // Deselecting the last selected row ends the mode, which in turn turns adapter
                // selection mode off.
                if (fragment.adapter.getSelectedCount() == 0) {
                    fragment.actionMode.finish();
                } else {
                    fragment.actionMode.invalidate();
                    fragment.refreshSelectionUi();
                }
            }
        }
    }
}
