/*
 * Click handler that forwards its activity and help overlay to
 * BrowsingActivity.showNowPlayingHelp. The clicked view is ignored, so only the overlay captured
 * at construction reaches the next step.
 */
package com.music.playerpro.mp3players;

import android.view.View;

import com.music.playerpro.mp3players.help.HelpOverlay;

final class DialogConfirmClickListener implements View.OnClickListener {

    final BrowsingActivity activity;
    final HelpOverlay dialog;

    DialogConfirmClickListener(BrowsingActivity browsingactivity, HelpOverlay helpoverlay) {
        activity = browsingactivity;
        dialog = helpoverlay;
    }

    @Override
    public final void onClick(View view) {
        BrowsingActivity.showNowPlayingHelp(activity, dialog);
    }
}
