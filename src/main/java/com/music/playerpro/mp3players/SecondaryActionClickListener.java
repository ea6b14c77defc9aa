/*
 * Click handler tied to one help overlay. Each click passes the activity and that overlay to
 * MediaPlaybackActivity.onSecondaryAction and ignores the clicked view.
 */
package com.music.playerpro.mp3players;

import android.view.View;

import com.music.playerpro.mp3players.help.HelpOverlay;

final class SecondaryActionClickListener implements View.OnClickListener {
    final MediaPlaybackActivity activity;
    final HelpOverlay dialog;

    SecondaryActionClickListener(MediaPlaybackActivity activity, HelpOverlay dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MediaPlaybackActivity.onSecondaryAction(activity, dialog);
    }
}
