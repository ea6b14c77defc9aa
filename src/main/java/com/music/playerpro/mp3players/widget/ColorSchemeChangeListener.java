package com.music.playerpro.mp3players.widget;

import android.preference.Preference;

import com.music.playerpro.mp3players.settings.ColorPickerPreference;

import java.util.List;

/**
 * Preference change listener for the ListPreference deciding which app widget
 * scheme should be used on the next update.
 *
 * @see OnPreferenceChangeListener
 */

final class ColorSchemeChangeListener implements Preference.OnPreferenceChangeListener {
    final MediaAppWidgetConfigureBase owner;
    
    final ColorPickerPreference colorPref;
    /**
     * Integer colors in the same order as the scheme preference's values. The index from
     * findIndexOfValue selects the entry.
     */
    final List colorsList;

    ColorSchemeChangeListener(
                MediaAppWidgetConfigureBase owner,
                ColorPickerPreference colorPref,
                List colorsList) {
        this.owner = owner;
        this.colorPref = colorPref;
        this.colorsList = colorsList;
    }

    @Override
    public final boolean onPreferenceChange(
                Preference preference,
                Object newValue) {
        owner.preview.setColorScheme((String) newValue);
        
        if ("custom".equals(newValue)) {
            // Enable the color picker if the scheme is user-customizable
            colorPref.setEnabled(true);
            
            // Switching to custom takes the picker's current color at once, so the preview matches
            // without another pick.
            owner.customColor = colorPref.getColor();
            owner.preview.setCustomColor(owner.customColor);
        } else {
            // Disable the color picker for the fixed schemes
            colorPref.setEnabled(false);
            
            // 0 stands for no custom color while a fixed scheme is selected.
            owner.customColor = 0;
        }
        // findIndexOfValue returns -1 for a value not in the list, and get(-1) then throws
        // IndexOutOfBoundsException.
        owner.schemeColor = (Integer)colorsList.get(owner.colorSchemePref.findIndexOfValue((String)newValue));
        
        return true;
    }
}
