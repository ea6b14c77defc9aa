/*
 * Saves a time picked in a TimePickerDialog as the end hour and end minute; FirstTimeSetListener
 * stores the start time the same way.
 */
package com.music.playerpro.mp3players.settings;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class SecondTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final PlayerProSettingsActivity settingsActivity;

    SecondTimeSetListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final void onTimeSet(TimePicker picker, int hour, int minute) {
        // The hour is in 0–23 form, as the picker reports it.
        settingsActivity.preferences.setEndHour(hour);
        settingsActivity.preferences.setEndMinute(minute);
    }
}
