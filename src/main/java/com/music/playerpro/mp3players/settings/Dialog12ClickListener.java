/*
 * Opens the settings activity's managed dialog 12 when the preference is clicked, and returns true
 * to mark the click as handled.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

final class Dialog12ClickListener implements Preference.OnPreferenceClickListener {
	final PlayerProSettingsActivity activity;
	Dialog12ClickListener(PlayerProSettingsActivity playerProSettingsActivity) {
		activity = playerProSettingsActivity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		activity.showDialog(12);
		return true;
	}
}
