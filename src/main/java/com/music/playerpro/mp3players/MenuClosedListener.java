package com.music.playerpro.mp3players;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.music.playerpro.mp3players.help.HelpOverlay;

final class MenuClosedListener
    implements SlidingMenu.OnClosedListener {
    final BrowsingActivity activity;

    MenuClosedListener(BrowsingActivity browsingactivity) {
        activity = browsingactivity;
    }

    @Override
    public final void onClosed() {
        activity.sideMenuHelper.onMenuClosed();
        // Hands a pending help overlay to the activity once, then clears it so that a later call
        // does nothing.
        if (activity.helpOverlay != null) {
            HelpOverlay overlay = activity.helpOverlay;
            BrowsingActivity.access$5600(activity, overlay);
            activity.helpOverlay = null;
        }
    }
}
