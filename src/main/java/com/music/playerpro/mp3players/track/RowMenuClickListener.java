/*
 * Click handler for a track row's menu button that fills the popup menu through the fragment's
 * buildActionMenu, passing the row handler's selected flag, and then shows the popup.
 */
package com.music.playerpro.mp3players.track;

import android.view.View;

import com.music.playerpro.mp3players.menu.PopupMenuHelper;
import com.music.playerpro.mp3players.menu.SelectionWrapper;

final class RowMenuClickListener implements View.OnClickListener {
    final TrackCursorAdapter adapter;
    final PopupMenuHelper popupHelper;
    final TrackMenuHandler menuHandler;
     
    RowMenuClickListener(TrackCursorAdapter adapter, PopupMenuHelper popupHelper, TrackMenuHandler menuHandler) {
        this.adapter = adapter;
        this.popupHelper = popupHelper;
        this.menuHandler = menuHandler;
    }

    @Override
	public final void onClick(View v) {
        // Does nothing while the fragment has an action mode open.
        if (adapter.owner.actionMode != null) {
            return;
        }
        
        adapter.owner.buildActionMenu(new SelectionWrapper(popupHelper.getMenu()), true, menuHandler.selected);
        popupHelper.show();
    }
 }
