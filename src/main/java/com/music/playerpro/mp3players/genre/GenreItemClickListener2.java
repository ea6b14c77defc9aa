/*
 * Handles taps on genre cells. Outside action mode, a tap opens the genre through the host, using
 * the name read from the fragment's cursor. Inside action mode, a tap toggles the cell's
 * selection. The mode ends when the last item is deselected; otherwise the menu and title are
 * refreshed.
 */
package com.music.playerpro.mp3players.genre;

import android.view.View;
import android.widget.AdapterView;

final class GenreItemClickListener2 implements AdapterView.OnItemClickListener {

    final GenreFragment fragment;

    GenreItemClickListener2(final GenreFragment genrefragment) {

        this.fragment = genrefragment;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View v, final int position,
            final long id) {
        if (fragment.actionMode == null) {
            // The shared cursor must be moved to the tapped row before its name column is read.
            fragment.cursor.moveToPosition(position);
            final String name = fragment.cursor.getString(fragment.cursor
                    .getColumnIndexOrThrow("name"));

            fragment.fragmentHost.onArtistAction(fragment.browseType, id, name, false);

        } else {
            fragment.adapter.toggleSelection(position, id);
            if (fragment.adapter.getSelectedCount() == 0) {
                fragment.actionMode.finish();
            } else {
                fragment.actionMode.invalidate();
                fragment.updateActionTitle();
            }
        }
    }

}
