/*
 * Slide callback that forwards each offset to sideMenuHelper and decides whether sliding is
 * allowed. Sliding is always allowed while the offset is positive; otherwise only when backStacked
 * is false and showMenu is true.
 */
package com.music.playerpro.mp3players;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class MenuSlideListener implements SlidingMenu.OnSlideListener {
    final BrowsingActivity activity;
    
    MenuSlideListener(BrowsingActivity browsingactivity) {
        activity = browsingactivity;
    }

    @Override
    public final void onSlide(float f) {
        boolean flag;
        boolean flag1;
        // For example, f = 0.3 enables sliding, while f = 0 with backStacked true disables it
        // whatever showMenu holds.
        if(f > 0.0F) {
            activity.sideMenuHelper.setSlidingEnabled(true);
            activity.sideMenuHelper.onSlide(f);
        } else {
            activity.sideMenuHelper.onSlide(f);
            flag1 = activity.backStacked;
            if(!flag1) {
                flag = activity.showMenu;
                activity.sideMenuHelper.setSlidingEnabled(flag);
                return;
            }
            flag = false;
            activity.sideMenuHelper.setSlidingEnabled(flag);
        }
    }
}
