/*
 * Click handler for a help overlay. If an overlay controller is open, it stores this overlay as
 * pending and dismisses the controller. Otherwise it opens the more menu and runs the deferred
 * action later.
 */
package com.music.playerpro.mp3players;

import android.view.View;

import com.music.playerpro.mp3players.help.HelpOverlay;

final class DeferredActionClickListener implements View.OnClickListener {
    final MediaPlaybackActivity activity;
    final HelpOverlay dialog;

    DeferredActionClickListener(MediaPlaybackActivity activity, HelpOverlay dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (activity.overlayController != null) {
            activity.pendingOverlay = dialog;
            activity.overlayController.dismiss();
        } else {
            // With no controller, the more button's own listener is invoked directly, and the
            // action then waits helpDelayMs on the UI handler.
            activity.moreButtonListener.onClick(activity.moreButton);
            activity.uiHandler.postDelayed(new DeferredActionTask(this), activity.helpDelayMs);
        }
    }
}
