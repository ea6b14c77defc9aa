/*
 * Builds and shows a dismissible help overlay whose title and body come from one of two string
 * resource pairs, chosen by isV3. Its Next button goes to HelpNextClickListener2, which goes on
 * with the action bar help. Its Close button goes to HelpDismissClickListener, which dismisses the
 * overlay and later checks for a pending skin warning. Both listeners reach the activity through
 * this runnable.
 */
package com.music.playerpro.mp3players;

import com.music.playerpro.mp3players.help.HelpOverlay;
import com.music.playerpro.mp3players.help.HelpOverlayBuilder;

final class HelpDialogRunnable implements Runnable {

    final BrowsingActivity activity;
    final boolean isV3;

    HelpDialogRunnable(BrowsingActivity activity, boolean flag) {
        this.activity = activity;
        isV3 = flag;
    }

    @Override
    public final void run() {
        String s;
        String s1;
        if(isV3) {
            s = activity.getString(R.string.help_ppo_v3_title);
            s1 = activity.getString(R.string.help_ppo_v3_content);
        } else {
            s = activity.getString(R.string.help_ppo_title);
            s1 = activity.getString(R.string.help_ppo_content);
        }
        HelpOverlay helpoverlay = (new HelpOverlayBuilder(activity)).setTitle(s).setContent(s1).setDismissible().build();
        helpoverlay.setButtonText(activity.getString(R.string.help_next));
        helpoverlay.setNextButtonParams(BrowsingActivity.createBottomRightParams());
        helpoverlay.setCloseButtonParams(activity.createBottomMarginParams());
        helpoverlay.setNextAction(new HelpNextClickListener2(this, helpoverlay));
        helpoverlay.setCloseAction(new HelpDismissClickListener(this, helpoverlay));
        helpoverlay.show();
    }
}
