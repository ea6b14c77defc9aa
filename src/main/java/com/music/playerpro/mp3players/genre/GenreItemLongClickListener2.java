/*
 * Starts multi-selection when a genre is long-pressed and no action mode is active, selecting the
 * pressed genre; returning true consumes the press.
 */
package com.music.playerpro.mp3players.genre;

import android.view.View;
import android.widget.AdapterView;

final class GenreItemLongClickListener2 implements AdapterView.OnItemLongClickListener {

    final GenreFragment fragment;

    GenreItemLongClickListener2(final GenreFragment genreFragment) {

        this.fragment = genreFragment;
    }

    @Override
    public final boolean onItemLongClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {

        boolean hasSelected = false;

        // During an action mode the press is not consumed and false is returned.
        if (fragment.actionMode != null) {
            return hasSelected;
        }

        fragment.actionMode = fragment.activity.startActionMode(fragment.actionModeCallback);
        fragment.adapter.toggleSelection(position, id);
        // Invalidating after the toggle lets onPrepareActionMode see a count of one and build the
        // single-item menu.
        fragment.actionMode.invalidate();
        fragment.updateActionTitle();

        return true;
    }

}
