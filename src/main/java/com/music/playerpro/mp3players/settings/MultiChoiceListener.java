/*
 * Records each item toggle in a multi-choice dialog into the preference's checkedItems array at
 * the clicked index, which must cover every item in the list.
 */
package com.music.playerpro.mp3players.settings;

import android.content.DialogInterface;

final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final MultiChoiceListPreference preference;
    MultiChoiceListener(MultiChoiceListPreference mulitChoiceListPreference) {
        this.preference = mulitChoiceListPreference;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        preference.checkedItems[which] = isChecked;
    }
}
