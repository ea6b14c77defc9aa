package com.music.playerpro.mp3players.widget;

import android.preference.Preference;

/**
 * Preference change listener for CheckBoxPreferences passing the checked
 * state on to the widget preview.
 *
 * @see OnPreferenceChangeListener
 */
final class BooleanOptionListener implements Preference.OnPreferenceChangeListener {
    final MediaAppWidgetConfigureBase owner;

    BooleanOptionListener(MediaAppWidgetConfigureBase owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceChange(Preference pref, Object newValue) {
        // Boolean.TRUE.equals counts null or a non-Boolean value as unchecked instead of throwing,
        // so the art is then hidden.
        if (Boolean.TRUE.equals(newValue)) {
            owner.preview.setAlbumArtShown(true);
        } else {
            owner.preview.setAlbumArtShown(false);
        }
        return true;
    }
}
