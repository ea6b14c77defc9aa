/*
 * Opens the date picker for one rule: the rule's picker target and date are copied into the
 * activity's picker fields, then a DatePickerFragment seeded with that date is shown.
 */
package com.music.playerpro.mp3players.playlist;

import android.view.View;

final class DatePickerOpenListener implements View.OnClickListener {
	final SPLEditActivity activity;
	final RuleEditState ruleState;	
	
	DatePickerOpenListener(SPLEditActivity activity, RuleEditState ruleState) {
		this.activity = activity;
		this.ruleState = ruleState;
	}

	@Override
	public final void onClick(View v) {
		activity.pickerTarget = this.ruleState.pickerTarget;
		activity.pickerYear = this.ruleState.year;
		activity.pickerMonth = this.ruleState.month;
		activity.pickerDay = this.ruleState.day;
        // The fragment gets the values just copied, so the dialog opens on the rule's current
        // date.
        DatePickerFragment picker = DatePickerFragment.newInstance(activity.iconProvider, activity.pickerYear, activity.pickerMonth, activity.pickerDay);
        picker.show(activity.getSupportFragmentManager(), "DatePicketFragment");
	}
}
