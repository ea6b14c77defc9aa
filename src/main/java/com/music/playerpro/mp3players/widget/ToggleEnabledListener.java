package com.music.playerpro.mp3players.widget;

import android.preference.Preference;

/**
 * Preference change listener for CheckBoxPreferences translating into a
 * setTrackNumDisplay call on the widget preview.
 * 
 * @see OnPreferenceChangeListener
 */
final class ToggleEnabledListener implements Preference.OnPreferenceChangeListener {
    final MediaAppWidgetConfigureBase owner;

    ToggleEnabledListener(MediaAppWidgetConfigureBase owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceChange(Preference pref, Object newValue) {
        // Boolean.TRUE.equals counts null or a non-Boolean value as unchecked instead of throwing,
        // so the track number is then hidden.
        if (Boolean.TRUE.equals(newValue)) {
            owner.preview.setTrackNumDisplay(true);
        } else {
            owner.preview.setTrackNumDisplay(false);
        }
        return true;
    }
}
