/*
 * Splits the new comma-separated value into playlist names and starts a PlaylistRestoreTask for
 * them; returning false leaves the stored preference value unchanged.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

final class PlaylistRestoreChangeListener implements Preference.OnPreferenceChangeListener {
    final PlayerProSettingsActivity activity;
    PlaylistRestoreChangeListener(PlayerProSettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        final String[] names = ((String) newValue).split(",");
        if (names.length > 0) {
            new PlaylistRestoreTask(this, names).execute();
        }
            
        return false;
    }
}
