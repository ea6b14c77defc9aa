/*
 * Next-button handler for the player help overlay. If the controls are hidden, it shows them and
 * dismisses the help after helpDelayMs. If the controls are already shown, it dismisses the help
 * at once.
 */
package com.music.playerpro.mp3players;

import android.view.View;

import com.music.playerpro.mp3players.help.HelpOverlay;

final class HelpNextClickListener implements View.OnClickListener {
    final HelpOverlayLauncher owner;
    final HelpOverlay dialog;

    HelpNextClickListener(HelpOverlayLauncher owner, HelpOverlay dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (!owner.activity.overlayShown) {
            MediaPlaybackActivity.showControls(owner.activity);
            // The delay lets the controls appear before the help is dismissed.
            owner.activity.uiHandler.postDelayed(new HelpDismissTask(this), owner.activity.helpDelayMs);
        } else {
            MediaPlaybackActivity.dismissHelp(owner.activity, dialog);
        }
    }
}
