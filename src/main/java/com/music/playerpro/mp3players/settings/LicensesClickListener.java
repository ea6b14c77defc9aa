package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

final class LicensesClickListener implements Preference.OnPreferenceClickListener {
    final PlayerProSettingsActivity settingsActivity;

    LicensesClickListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Builds and shows the dialog here. Returning true marks the click handled, so default
        // handling is skipped.
        new de.psdev.licensesdialog.f(settingsActivity).b().d().c().a().e().a().show();
        return true;
    }
}
