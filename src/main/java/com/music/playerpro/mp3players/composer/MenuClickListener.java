package com.music.playerpro.mp3players.composer;

import android.view.View;

import com.music.playerpro.mp3players.menu.PopupMenuHelper;
import com.music.playerpro.mp3players.menu.SelectionWrapper;

final class MenuClickListener implements View.OnClickListener {
    final ComposerAdapter2 adapter;
    final PopupMenuHelper menuHelper;
    final ArtistMenuCallback menuListener;
    
    MenuClickListener(final ComposerAdapter2 adapter, 
            final PopupMenuHelper menuHelper, final ArtistMenuCallback menuListener) {
        this.adapter = adapter;
        this.menuHelper = menuHelper;
        this.menuListener = menuListener;
    }
    
    @Override
    public void onClick(View v) {
        // Taps do nothing during an action mode; otherwise the row's popup menu is filled for this
        // one composer and shown.
        if (adapter.fragment.actionMode == null) {
            ArtistListFragment.updateMenu(adapter.fragment,
                    new SelectionWrapper(menuHelper.getMenu()), true,
                    menuListener.unknown);
            menuHelper.show();
        }
    }
}
