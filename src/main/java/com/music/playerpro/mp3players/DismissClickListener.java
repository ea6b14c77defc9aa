/*
 * Click handler that dismisses its help overlay. If the activity's controls overlay is showing at
 * that moment, it also hides the controls.
 */
package com.music.playerpro.mp3players;

import android.view.View;

import com.music.playerpro.mp3players.help.HelpOverlay;

final class DismissClickListener implements View.OnClickListener {
    final MediaPlaybackActivity activity;
    final HelpOverlay dialog;

    DismissClickListener(MediaPlaybackActivity activity, HelpOverlay dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // The flag is read after the dialog is dismissed, so it reflects the state at click time.
        if (activity.overlayShown) {
            MediaPlaybackActivity.hideControls(activity);
        }
    }
}
