/*
 * Saves a time picked in a TimePickerDialog as the start hour and start minute in the activity's
 * preferences object.
 */
package com.music.playerpro.mp3players.settings;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class FirstTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final PlayerProSettingsActivity settingsActivity;

    FirstTimeSetListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final void onTimeSet(TimePicker picker, int hour, int minute) {
        // The hour arrives in 0–23 form and the minute in 0–59, and each is stored separately.
        settingsActivity.preferences.setStartHour(hour);
        settingsActivity.preferences.setStartMinute(minute);
    }
}
