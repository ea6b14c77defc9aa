/*
 * Shows the entries as a checkable list seeded from the stored comma-joined value. Checks live in
 * checkedItems while the dialog is open, and OK joins the checked entry values back into one
 * string.
 */
package com.music.playerpro.mp3players.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list preference where several entries can be checked. Its value is the checked entry values
 * joined by commas ("" when none is checked).
 */
public class MultiChoiceListPreference extends ListPreference {
	boolean[] checkedItems;

	public MultiChoiceListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		CharSequence[] entries = getEntries();
		CharSequence[] values = getEntryValues();
		// The array is rebuilt on every open. Its indexes follow getEntryValues(), which
		// onDialogClosed relies on when it reads the array back.
		checkedItems = new boolean[values.length];
		String value = getValue();
		if (value != null) {
			// Example: a value of "a,c" with entry values a, b, c gives the checks true, false,
			// true. A null value leaves every entry unchecked.
			List<String> chosen = Arrays.asList(value.split(","));
			for (int i = 0; i < values.length; i++)
				checkedItems[i] = chosen.contains(values[i].toString());
		}
		builder.setMultiChoiceItems(entries, checkedItems, new MultiChoiceListener(this));
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// checkedItems is null if the dialog was never prepared, so there is nothing to read.
		if (!positiveResult || checkedItems == null)
			return;
		CharSequence[] values = getEntryValues();
		List<CharSequence> chosen = new ArrayList<CharSequence>();
		for (int i = 0; i < values.length; i++) {
			if (checkedItems[i])
				chosen.add(values[i]);
		}
		String value = TextUtils.join(",", chosen);
		// The change listener may veto the change; only then is the joined value not stored.
		if (callChangeListener(value))
			setValue(value);
	}
}
