/*
 * Click handler that can empty and hide the now-playing bar, then dismisses the help overlay. Half
 * a second later PpoSkinWarningDelayedRunnable shows the skin warning dialog if one is pending,
 * reaching the activity through this listener's activity field.
 */
package com.music.playerpro.mp3players;

import android.view.View;

import com.music.playerpro.mp3players.help.HelpOverlay;

final class ClearPanelDelayedClickListener implements View.OnClickListener {

    final BrowsingActivity activity;
    final boolean flag;
    final HelpOverlay dialog;

    ClearPanelDelayedClickListener(BrowsingActivity browsingactivity, boolean flag1, HelpOverlay helpoverlay) {
        activity = browsingactivity;
        flag = flag1;
        dialog = helpoverlay;
    }

    @Override
    public final void onClick(View view) {
        if (flag) {
            // 8 is View.GONE, so the hidden bar also gives up its layout space.
            activity.nowPlayingBar.setVisibility(8);
            activity.nowPlayingBackground.setImageDrawable(null);
            activity.artistView.setText("");
            activity.titleView.setText("");
            activity.playPauseButton.setSelected(false);
        }
        dialog.dismiss();
        // The 500 ms wait is posted on the activity's uiHandler, so the warning check runs after
        // the dismissal.
        activity.uiHandler.postDelayed(new PpoSkinWarningDelayedRunnable(this), 500L);
    }
}
