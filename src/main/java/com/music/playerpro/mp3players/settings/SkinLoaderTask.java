/*
 * Loads custom skin names and values off the main thread, then fills two ListPreferences: one
 * lists only the custom skins, and the other lists the built-in night skins followed by the custom
 * ones. The activity's loadCustomSkins fills the two lists in doInBackground. onPostExecute, which
 * runs on the main thread afterwards, copies them into arrays and sets the entries and entry
 * values.
 */
package com.music.playerpro.mp3players.settings;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.preference.ListPreference;

import com.music.playerpro.mp3players.R;

import java.util.ArrayList;
import java.util.List;

final class SkinLoaderTask extends AsyncTask {
    final PlayerProSettingsActivity settingsActivity;
    final ListPreference customSkinPreference;
    final Resources resources;
    final ListPreference combinedSkinPreference;

    /**
     * Names and values are filled together and must stay the same length and order, since index i
     * in each list describes one skin.
     */
    final List entryNames = new ArrayList();
    final List entryValues = new ArrayList();

    SkinLoaderTask(PlayerProSettingsActivity activity, ListPreference customPref, Resources res, ListPreference combinedPref) {
        super();
        this.settingsActivity = activity;
        this.customSkinPreference = customPref;
        this.resources = res;
        this.combinedSkinPreference = combinedPref;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Runs on a worker thread; the lists are not read until onPostExecute.
        this.settingsActivity.loadCustomSkins(this.entryNames, this.entryValues);
        return null;
    }

    // Custom skins go into their own list and after the built-in night skins in the combined list
    @Override
    protected final void onPostExecute(Object resultObject) {
        Void result = (Void) resultObject;
        // An empty list gives zero-length arrays, so the custom preference gets no entries and the
        // combined one holds only the built-in skins.
        CharSequence[] items = new CharSequence[this.entryNames.size()];
        this.entryNames.toArray(items);
        this.customSkinPreference.setEntries(items);
        CharSequence[] builtIn = this.resources.getTextArray(R.array.night_skins);
        // With 3 built-in and 2 custom names, combined has length 5 and the custom names land at
        // indices 3 and 4.
        CharSequence[] combined = new CharSequence[builtIn.length + items.length];
        System.arraycopy(builtIn, 0, combined, 0, builtIn.length);
        System.arraycopy(items, 0, combined, builtIn.length, items.length);
        this.combinedSkinPreference.setEntries(combined);
        items = new CharSequence[this.entryValues.size()];
        this.entryValues.toArray(items);
        this.customSkinPreference.setEntryValues(items);
        // The values are merged the same way, so each combined entry stays at the same index as
        // its value.
        builtIn = this.resources.getTextArray(R.array.night_skins_values);
        combined = new CharSequence[builtIn.length + items.length];
        System.arraycopy(builtIn, 0, combined, 0, builtIn.length);
        System.arraycopy(items, 0, combined, builtIn.length, items.length);
        this.combinedSkinPreference.setEntryValues(combined);
        super.onPostExecute(result);
    }
}
