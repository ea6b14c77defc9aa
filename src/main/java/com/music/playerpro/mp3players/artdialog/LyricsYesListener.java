/*
 * Positive button of LyricsSearchDialog: it dismisses, and when the "always" checkbox is ticked it
 * clears the stored lyrics choice and allows lyrics search from then on. onAccepted is called
 * whether or not the box is ticked.
 */
package com.music.playerpro.mp3players.artdialog;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.music.playerpro.mp3players.settings.AppSettings;

final class LyricsYesListener implements DialogInterface.OnClickListener {

    private final LyricsSearchDialog dialog;

    private final CheckBox checkBox;

    private final AppSettings settings;

    private final LyricsCallback callback;

    LyricsYesListener(LyricsSearchDialog dialog, CheckBox checkBox, AppSettings settings, LyricsCallback callback) {
        this.dialog = dialog;
        this.checkBox = checkBox;
        this.settings = settings;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        d.dismiss();
        if(checkBox.isChecked()) {
            settings.clearLyricsChoice();
            settings.setLyricsSearchAllowed(true);
        }
        // Runs after the dismiss, so the accepted action starts with the dialog already closed.
        callback.onAccepted();
    }
}
