/*
 * Reacts to a selection in the spinner it is attached to: the chosen position picks the operator
 * list (text, date, number or boolean), may reset the value field's keyboard and length filter,
 * and records the value kind in the RuleEditState. It then gives operatorSpinner a fresh adapter
 * and, on the first call only, restores the saved operator index.
 */
package com.music.playerpro.mp3players.playlist;

import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.text.method.TextKeyListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.music.playerpro.mp3players.R;

final class RuleOperatorSelectedListener implements AdapterView.OnItemSelectedListener {
	final SPLEditActivity activity;
	final RuleEditState ruleState;
	final EditText valueField;
	final Spinner operatorSpinner;

	RuleOperatorSelectedListener(SPLEditActivity activity, RuleEditState ruleState, EditText valueField, Spinner operatorSpinner) {
		this.activity = activity;
		this.ruleState = ruleState;
		this.valueField = valueField;
		this.operatorSpinner = operatorSpinner;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// After the first call, each new selection clears the value, which may not fit the new
		// kind; the first call keeps what the field already shows.
		if (ruleState.initialized) {
			valueField.setText("");
		}
		int operatorArray = 0;
		// Positions 0-3 and 12 take the text branch, 6, 7 and 11 the date branch, 13 the boolean
		// branch, and every other position the numeric branch.
		if (position != 0 && position != 1 && position != 2 && position != 3 && position != 12) {
			if (position != 6 && position != 7 && position != 11) {
				if (position == 13) {
					operatorArray = R.array.spleditor_booloperatorsarray;
					ruleState.isDate = false;
					ruleState.isRating = false;
					ruleState.isDuration = false;
					ruleState.isBoolean = true;
				} else {
					operatorArray = R.array.spleditor_numoperatorsarray;
					// In the numeric branch, 9 and 10 get a digits keyboard with no length limit
					// and 5 one capped at 4 characters; 4 marks a rating and 8 a duration, keeping
					// whatever keyboard and filters were set before. Other numeric positions leave
					// isRating and isDuration unchanged.
					if (position != 9 && position != 10) {
						if (position == 5) {
							valueField.setKeyListener(DigitsKeyListener.getInstance());
							valueField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
							ruleState.isRating = false;
							ruleState.isDuration = false;
						} else if (position == 4) {
							ruleState.isRating = true;
							ruleState.isDuration = false;
						} else if (position == 8) {
							ruleState.isRating = false;
							ruleState.isDuration = true;
						}
					} else {
						valueField.setKeyListener(DigitsKeyListener.getInstance());
						valueField.setFilters(new InputFilter[0]);
						ruleState.isRating = false;
						ruleState.isDuration = false;
					}
					ruleState.isDate = false;
					ruleState.isBoolean = false;
				}
			} else {
				// Date positions leave the value field's keyboard and filters as they were.
				operatorArray = R.array.spleditor_dateoperatorsarray;
				ruleState.isDate = true;
				ruleState.isRating = false;
				ruleState.isDuration = false;
				ruleState.isBoolean = false;
			}
		} else {
			operatorArray = R.array.spleditor_stringoperatorsarray;
			// Filters are cleared here so a 4-character limit from position 5 does not carry over
			// into text entry.
			valueField.setKeyListener(TextKeyListener.getInstance(true, TextKeyListener.Capitalize.NONE));
			valueField.setFilters(new InputFilter[0]);
			ruleState.isDate = false;
			ruleState.isRating = false;
			ruleState.isDuration = false;
			ruleState.isBoolean = false;
		}
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity, operatorArray, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		operatorSpinner.setAdapter(adapter);
		// The saved operator index is applied only on the first call; later calls restore no
		// index.
		if (!ruleState.initialized && ruleState.operatorIndex != -1) {
			operatorSpinner.setSelection(ruleState.operatorIndex);
		}
		// Set last so that, on the first call, both the clear above and the index restore still
		// see the uninitialised state.
		ruleState.initialized = true;
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
