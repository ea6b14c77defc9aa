package com.music.playerpro.mp3players.widget;

import android.preference.Preference;

/**
 * Preference change listener for the ColorPickerPreference used for setting the
 * custom widget color.
 *
 * @see OnPreferenceChangeListener
 */

final class OpacityChangeListener implements Preference.OnPreferenceChangeListener {
    final MediaAppWidgetConfigureBase owner;

    OpacityChangeListener(MediaAppWidgetConfigureBase owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be an Integer color. It is kept on the owner as well, so the owner holds
        // the same color the preview shows.
        owner.customColor = (Integer)newValue;
        owner.preview.setCustomColor(owner.customColor);
        return true;
    }
}
