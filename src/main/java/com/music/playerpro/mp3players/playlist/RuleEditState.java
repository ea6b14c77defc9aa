package com.music.playerpro.mp3players.playlist;

/** The edit state of one rule row of the smart-playlist editor */
final class RuleEditState {
	/** Set once the field spinner has reported its first selection */
	boolean initialized;
	boolean isBoolean;
	boolean isDate;
	boolean isDuration;
	boolean isRating;
	/** The saved operator to restore on the first selection, -1 for none */
	int operatorIndex = -1;
	/** The row whose date the picker sets */
	int pickerTarget;
	int year;
	/** 0 to 11, as DatePickerDialog takes it */
	int month;
	int day;
}
