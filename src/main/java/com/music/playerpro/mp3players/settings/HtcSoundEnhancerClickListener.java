/*
 * Opens another app's settings screen by starting an implicit intent with a fixed action string
 * when the preference is clicked.
 */
package com.music.playerpro.mp3players.settings;

import android.content.Intent;
import android.preference.Preference;

final class HtcSoundEnhancerClickListener implements Preference.OnPreferenceClickListener {
    final PlayerProSettingsActivity settingsActivity;

    HtcSoundEnhancerClickListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.settingsActivity.startActivity(new Intent("com.htc.HtcSoundEnhancerSetting.ShowSettingPage"));
        // False leaves the click unconsumed, so default preference handling still runs after the
        // launch.
        return false;
    }
}
