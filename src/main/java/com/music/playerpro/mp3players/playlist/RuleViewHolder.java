/*
 * Holds the views of one rule row together with its RuleEditState; RuleEditClickListener reads
 * cancelButton from it to choose which activity call to make.
 */
package com.music.playerpro.mp3players.playlist;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

final class RuleViewHolder {
	public TextView titleView;
	public Button cancelButton;
	public Button saveButton;
	public Spinner fieldSpinner;
	public Spinner operatorSpinner;
	public EditText valueEdit;
	public Button moreButton;
	public EditText secondEdit;
	public Spinner secondSpinner;
	public EditText thirdEdit;
	public Spinner fourthSpinner;
	public RatingBar ratingBar;
	public RuleEditState ruleState;
}
