/*
 * Mirrors a compound button's checked state into the MusicFolderPreference's enabled flag and
 * enables or disables the preference's folder list view to match, greying the list out while
 * unchecked.
 */
package com.music.playerpro.mp3players.settings;

import android.widget.CompoundButton;

final class MusicFolderCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MusicFolderPreference preference;
    MusicFolderCheckListener(MusicFolderPreference musicFolderPref) {
        this.preference = musicFolderPref;
    }
    
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        preference.enabled = isChecked;
        if (preference.enabled) {
            preference.listView.setEnabled(true);
        } else {
            preference.listView.setEnabled(false);
        }
    }
}
