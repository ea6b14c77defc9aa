/*
 * Delayed task posted by ClearPanelDelayedClickListener. If the activity still has a skin warning
 * pending, it calls clearSkinWarning and then shows a SkinWarningDialog built from the activity's
 * iconProvider.
 */
package com.music.playerpro.mp3players;

import com.music.playerpro.mp3players.artdialog.SkinWarningDialog;

final class PpoSkinWarningDelayedRunnable implements Runnable {

    /**
     * Holds the listener rather than the activity; the activity is reached through the listener's
     * activity field.
     */
    final ClearPanelDelayedClickListener activity;

    PpoSkinWarningDelayedRunnable(ClearPanelDelayedClickListener clearpaneldelayedclicklistener) {
        activity = clearpaneldelayedclicklistener;
    }

    @Override
    public final void run() {
        if (activity.activity.skinWarningPending) {
            BrowsingActivity.clearSkinWarning(activity.activity);
            SkinWarningDialog skinwarningdialog = SkinWarningDialog.newInstance(activity.activity.iconProvider);
            skinwarningdialog.show(activity.activity.fragmentManager, "PPOSkinWarningFragment");
        }
    }
}
