/*
 * Receives the date chosen in the dialog built by DatePickerFragment and hands year, month and day
 * to SPLEditActivity.access$3200 on the editing activity.
 */
package com.music.playerpro.mp3players.playlist;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DatePickerDateSetListener implements DatePickerDialog.OnDateSetListener {
	final DatePickerFragment fragment;
	final SPLEditActivity activity;

	DatePickerDateSetListener(DatePickerFragment fragment, SPLEditActivity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Values pass through unchanged, so the month stays zero-based as DatePicker reports it
		// (January is 0).
		SPLEditActivity.access$3200(activity, year, monthOfYear, dayOfMonth);
	}
}
