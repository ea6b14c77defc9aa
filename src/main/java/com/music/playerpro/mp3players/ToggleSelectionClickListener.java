/*
 * Click handler that flips the activity's pendingFlag and keeps the clicked view's selected state
 * and the adapter's edit mode in step with it. MenuOpenedListener switches all three off when the
 * menu closes.
 */
package com.music.playerpro.mp3players;

import android.view.View;

final class ToggleSelectionClickListener implements View.OnClickListener {

    final BrowsingActivity activity;

    ToggleSelectionClickListener(BrowsingActivity browsingactivity) {
        this.activity = browsingactivity;
    }

    @Override
    public final void onClick(View view) {
        if (!activity.pendingFlag) {
            activity.pendingFlag = true;
            view.setSelected(true);
            activity.listAdapter.setEditMode(true);
        } else {
            activity.pendingFlag = false;
            view.setSelected(false);
            activity.listAdapter.setEditMode(false);
        }
    }
}
