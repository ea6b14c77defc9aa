/*
 * Opens ReleaseNotesActivity from the settings activity with an explicit intent when the
 * preference is clicked; returning false lets the preference's own click handling still run.
 */
package com.music.playerpro.mp3players.settings;

import android.content.Intent;
import android.preference.Preference;

final class ReleaseNotesClickListener implements Preference.OnPreferenceClickListener {
    final PlayerProSettingsActivity activity;
    
    ReleaseNotesClickListener(PlayerProSettingsActivity playerProSettingsActivity) {
        this.activity = playerProSettingsActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final Intent showNotes = new Intent();
        showNotes.setClass(this.activity, ReleaseNotesActivity.class);

        activity.startActivity(showNotes);
        return false;
    }
}
