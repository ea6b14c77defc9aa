package com.music.playerpro.mp3players;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.music.playerpro.mp3players.help.HelpOverlay;

/**
 * Runs once the menu is fully shown (it goes on with a help tour that waits for the open menu).
 */
final class MenuClosedListener
    implements SlidingMenu.OnOpenedListener {
    final BrowsingActivity activity;

    MenuClosedListener(BrowsingActivity browsingactivity) {
        activity = browsingactivity;
    }

    @Override
    public final void onOpened() {
        activity.sideMenuHelper.onMenuOpened();
        // Hands a pending help overlay to the activity once, then clears it so that a later call
        // does nothing.
        if (activity.helpOverlay != null) {
            HelpOverlay overlay = activity.helpOverlay;
            BrowsingActivity.postNextHelp(activity, overlay);
            activity.helpOverlay = null;
        }
    }
}
