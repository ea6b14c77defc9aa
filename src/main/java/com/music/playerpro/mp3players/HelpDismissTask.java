/*
 * Runnable posted by HelpNextClickListener that dismisses that listener's help overlay through the
 * owner's activity.
 */
package com.music.playerpro.mp3players;

final class HelpDismissTask implements Runnable {
    final HelpNextClickListener clickListener;

    HelpDismissTask(HelpNextClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        MediaPlaybackActivity.dismissHelp(clickListener.owner.activity, clickListener.dialog);
    }
}
