/*
 * Click handler that dismisses the dialog it was built with, whichever view was clicked.
 */
package com.music.playerpro.mp3players.settings;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {

    final PlayerProSettingsActivity settingsActivity;
    final Dialog dialog;

    DismissDialogClickListener(PlayerProSettingsActivity activity, Dialog dialog1) {
        this.settingsActivity = activity;
        this.dialog = dialog1;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
