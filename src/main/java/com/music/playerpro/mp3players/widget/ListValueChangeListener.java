package com.music.playerpro.mp3players.widget;

import android.preference.Preference;

/**
 * Preference change listener passing the selected integer value on to the
 * widget preview.
 *
 * @see OnPreferenceChangeListener
 */
final class ListValueChangeListener implements Preference.OnPreferenceChangeListener {
    final MediaAppWidgetConfigureBase owner;

    ListValueChangeListener(MediaAppWidgetConfigureBase owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // A ListPreference hands over its value as a String. Returning true lets the preference
        // store the value.
        owner.preview.setWidgetStyle(Integer.parseInt((String) newValue));
        return true;
    }
}
