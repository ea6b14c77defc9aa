/*
 * Handles taps on album grid items. With no action mode, the tapped album's id goes to the
 * listener's playTrack, along with the fragment's sort mode and its artist and genre arguments.
 * During an action mode, the tap toggles that item's selection instead.
 */
package com.music.playerpro.mp3players.album;

import android.view.View;
import android.widget.AdapterView;

final class AlbumItemClickListener2 implements AdapterView.OnItemClickListener {
    final AlbumListFragment2 owner;

    AlbumItemClickListener2(AlbumListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (owner.actionMode == null) {
            owner.listener.playTrack(owner.sortMode, id, owner.artistId, owner.artistNameArg, owner.genreId, owner.genreNameArg);
        } else {
            owner.adapter.toggleSelection(position, id);
            // finish() triggers the callback's onDestroyActionMode, which turns selection mode off
            // and clears owner.actionMode.
            if (owner.adapter.getSelectedCount() == 0) {
                owner.actionMode.finish();
            } else {
                // invalidate() leads to onPrepareActionMode, which rebuilds the menu only if the
                // selection moved to or from exactly one album.
                owner.actionMode.invalidate();
                owner.updateTitle();
            }
        }
    }
}
