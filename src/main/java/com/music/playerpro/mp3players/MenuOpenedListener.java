/*
 * Close callback for the sliding menu. It leaves edit mode if ToggleSelectionClickListener had
 * turned it on. It opens the search field when a TrackBrowseFragment is current and backStacked is
 * false. It then stops the current fragment and tells sideMenuHelper the menu closed.
 */
package com.music.playerpro.mp3players;

import android.widget.ImageButton;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.music.playerpro.mp3players.track.TrackBrowseFragment;

/**
 * Runs once the menu is fully hidden and the content shows again.
 */
final class MenuOpenedListener implements SlidingMenu.OnClosedListener {
    final BrowsingActivity activity;
    /**
     * The toggle button whose selected state follows pendingFlag; it is reset together with the
     * adapter's edit mode.
     */
    final ImageButton button;
    
    MenuOpenedListener(BrowsingActivity browsingactivity, ImageButton imagebutton) {
        activity = browsingactivity;
        button = imagebutton;
    }

    @Override
    public final void onClosed() {
        if(activity.pendingFlag) {
            activity.pendingFlag = false;
            button.setSelected(false);
            activity.listAdapter.setEditMode(false);
        }
        if((activity.currentFragment instanceof TrackBrowseFragment) && !activity.backStacked)
            activity.searchView.setIconified(false);
        // currentFragment is used without a null check, so it must be set before the menu can
        // close.
        activity.currentFragment.stop();
        activity.sideMenuHelper.onMenuClosed();
    }
}
