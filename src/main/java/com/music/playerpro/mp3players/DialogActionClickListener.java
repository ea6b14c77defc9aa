/*
 * Click handler that passes its activity and help overlay to
 * BrowsingActivity.showMultiSelectionHelp. The clicked view is ignored, so the same overlay always
 * goes on to the next step.
 */
package com.music.playerpro.mp3players;

import android.view.View;

import com.music.playerpro.mp3players.help.HelpOverlay;

final class DialogActionClickListener implements View.OnClickListener {

    final BrowsingActivity activity;
    final HelpOverlay dialog;

    DialogActionClickListener(BrowsingActivity browsingactivity, HelpOverlay helpoverlay) {
        activity = browsingactivity;
        dialog = helpoverlay;
    }

    @Override
    public final void onClick(View view) {
        BrowsingActivity.showMultiSelectionHelp(activity, dialog);
    }
}
