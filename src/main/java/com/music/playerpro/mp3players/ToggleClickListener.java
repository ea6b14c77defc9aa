/*
 * Click handler that shows the overlay controller if one exists. Otherwise it opens the more menu
 * by invoking the more button's listener directly, then passes its help overlay to onToggleAction.
 */
package com.music.playerpro.mp3players;

import android.view.View;

import com.music.playerpro.mp3players.help.HelpOverlay;

final class ToggleClickListener implements View.OnClickListener {
    final MediaPlaybackActivity activity;
    final HelpOverlay dialog;

    ToggleClickListener(MediaPlaybackActivity activity, HelpOverlay dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (activity.overlayController != null) {
            activity.overlayController.show();
        } else {
            activity.moreButtonListener.onClick(activity.moreButton);
            MediaPlaybackActivity.onToggleAction(activity, dialog);
        }
    }
}
