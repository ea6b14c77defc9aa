/*
 * Popup menu listener for one track row. bindView keeps trackId, position and selected current for
 * the row the view shows. A click passes the item to the fragment's handleActionItem with only
 * that row set as the selected ids and positions.
 */
package com.music.playerpro.mp3players.track;

import android.view.MenuItem;

import com.music.playerpro.mp3players.menu.MenuItemListener;
import com.music.playerpro.mp3players.menu.MenuItemWrapper;

final class TrackMenuHandler implements MenuItemListener {
    final TrackListFragment owner;
    public long trackId;
    public int position;
    public boolean selected;

    TrackMenuHandler(TrackListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
         // Turns this single row into the fragment's selection before handleActionItem reads it.
         owner.selectTrackAt(position);
         owner.selectedIds = new long[] { trackId };
         owner.selectedPositions = new int[] { position };
         MenuItemWrapper mi = new MenuItemWrapper(item);
         
         return owner.handleActionItem(mi);
     }
}
