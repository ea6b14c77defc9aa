/*
 * Negative button of LyricsSearchDialog: it dismisses, and only when the "always" checkbox is
 * ticked it clears the stored lyrics choice and turns lyrics search off.
 */
package com.music.playerpro.mp3players.artdialog;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.music.playerpro.mp3players.settings.AppSettings;

final class LyricsNoListener implements DialogInterface.OnClickListener {

    private final LyricsSearchDialog dialog;

    private final CheckBox checkBox;

    private final AppSettings settings;

    LyricsNoListener(LyricsSearchDialog dialog, CheckBox checkBox, AppSettings settings) {
        this.dialog = dialog;
        this.checkBox = checkBox;
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        d.dismiss();
        // An unticked box means a one-time refusal: no setting changes, and unlike the yes path no
        // callback is called.
        if(checkBox.isChecked()) {
            settings.clearLyricsChoice();
            settings.setLyricsSearchAllowed(false);
        }
    }
}
