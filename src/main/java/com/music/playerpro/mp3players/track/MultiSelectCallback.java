/*
 * Runs the multi-select action mode of a TrackBrowseFragment list. It puts the adapter in
 * selection mode on create and takes it out on destroy, then clears owner.actionMode. Menus are
 * built from owner.mimeActionType: "album", "artist", or anything else for songs. The mode's tag
 * stores the last single-selection flag, so the menu is rebuilt only when the selection moves
 * between one item and several. Action clicks copy the selected positions and ids into the owner's
 * fields for that type, then pass the item on.
 */
package com.music.playerpro.mp3players.track;

import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;

final class MultiSelectCallback implements ActionMode.Callback {
    final TrackBrowseFragment owner;

    MultiSelectCallback(TrackBrowseFragment owner) {
        this.owner = owner;
    }

    /**
     * Returns false, so the menu is left as it is, when single-versus-multiple matches the stored
     * tag. For example, going from 1 to 2 selected items rebuilds the menu (true to false), but 2
     * to 3 does not.
     */
    private boolean updateActionMenu(ActionMode mode, Menu menu) {
        Boolean singleItemSelected = owner.listAdapter.getSelectedCount() == 1;
        // On the first call the tag is null, which never equals the flag, so the menu is always
        // built.
        if (singleItemSelected.equals((Boolean) mode.getTag())) {
            return false;
        }

        if ("album".equals(owner.mimeActionType)) {
            boolean hasAlbum = false;
            boolean hasArtist = false;
            // Only with exactly one item are its names loaded from the cursor. With several, both
            // flags stay false and are passed negated as true.
            if (singleItemSelected) {
                owner.setAlbumFromCursor(owner.listAdapter.getFirstSelectedPosition());
                hasAlbum = MusicUtils.isValidName(owner.selectedAlbumName);
                hasArtist = MusicUtils.isValidName(owner.selectedArtistName);
            }
            // The last two arguments are true when the album or artist name isn't valid.
            TrackBrowseFragment.buildAlbumMenu(owner, menu, singleItemSelected, !hasAlbum, !hasArtist);
        } else if ("artist".equals(owner.mimeActionType)) {
            boolean hasArtist = false;
            if (singleItemSelected) {
                TrackBrowseFragment.setArtistFromCursor(owner, owner.listAdapter.getFirstSelectedPosition());
                hasArtist = MusicUtils.isValidName(owner.selectedArtistLabel);
            }
            TrackBrowseFragment.buildArtistMenu(owner, menu, singleItemSelected, !hasArtist);
        } else {
            boolean hasArtist = false;
            if (singleItemSelected) {
                TrackBrowseFragment.setTrackFromCursor(owner, owner.listAdapter.getFirstSelectedPosition());
                // For songs, the flag holds only when both the album name and the artist label are
                // valid.
                hasArtist = MusicUtils.isValidName(owner.selectedAlbumName)
                        && MusicUtils.isValidName(owner.selectedArtistLabel);
            }
            TrackBrowseFragment.buildSongMenu(owner, menu, singleItemSelected, !hasArtist);
        }

        // Saves the flag that the check above compares against next time.
        mode.setTag(singleItemSelected);
        return true;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // With nothing selected, shows a warning and dispatches nothing.
        if (owner.listAdapter.getSelectedCount() == 0) {
            Toast.makeText(owner.hostActivity, owner.getResources()
                    .getString(R.string.multiselect_warning_album), Toast.LENGTH_SHORT)
                    .show();
            return false;
        }

        if ("album".equals(owner.mimeActionType)) {
            // The handler called next reads these fields, so they are set before it runs.
            owner.selectedAlbumPositions = owner.listAdapter.getSelectedPositions();
            owner.selectedAlbumIds = owner.listAdapter.getSelectedIds();
            return TrackBrowseFragment.onAlbumActionItemClicked(owner, item);
        }

        if ("artist".equals(owner.mimeActionType)) {
            owner.selectedArtistPositions = owner.listAdapter.getSelectedPositions();
            owner.selectedArtistIds = owner.listAdapter.getSelectedIds();
            return TrackBrowseFragment.onArtistActionItemClicked(owner, item);
        }

        owner.selectedSongPositions = owner.listAdapter.getSelectedPositions();
        owner.selectedSongIds = owner.listAdapter.getSelectedIds();
        return TrackBrowseFragment.onSongActionItemClicked(owner, item);
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Its return value is ignored; this call builds the first menu and sets the tag.
        updateActionMenu(mode, menu);
        owner.listAdapter.setSelectionMode(true);
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        owner.listAdapter.setSelectionMode(false);
        // Clearing the owner's reference marks that no action mode is active.
        owner.actionMode = null;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return updateActionMenu(mode, menu);
    }
}
