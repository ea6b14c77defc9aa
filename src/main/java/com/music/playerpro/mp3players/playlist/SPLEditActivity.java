/*
 * Builds a smart-playlist editor in code, loads an existing PlaylistEntry into its widgets, and
 * turns the widgets back into a PlaylistEntry on save. Each rule row is a RuleViewHolder kept in
 * rows at the same index as its view in rulesContainer. Its RuleEditState holds the row's picked
 * date and the flags that decide which value input is shown. Field and operator changes post a
 * refresh through the handler, and refresh renumbers the rows and rebinds their buttons with their
 * current index. Listener and dialog classes call back through the static access methods; save()
 * checks every row with ruleOf() before store() writes the playlist and returns its name as the
 * result.
 */
package com.music.playerpro.mp3players.playlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.IconProvider;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The smart-playlist editor: a name, whether all or any rules must match, rules of field,
 * operator and value, two sort orders and a track limit. Started with the extra "playlistname" it
 * edits that playlist of {@link PlaylistStore}; without it, it makes a new one (type -20).
 */
public class SPLEditActivity extends SherlockFragmentActivity {
	/** Field positions whose values are text, dates, and true/false */
	private static final int[] TEXT_FIELDS = { 0, 1, 2, 3, 12 };
	/**
	 * For these fields, operators 0 and 1 take a date from the picker, stored as epoch seconds;
	 * the other operators take a typed day count, stored as seconds (7 days is 604800).
	 */
	private static final int[] DATE_FIELDS = { 6, 7, 11 };
	/**
	 * The operator spinner carries the true/false choice for this field: operator 0 saves value
	 * "1", operator 1 saves "0", and the value text is not used.
	 */
	private static final int BOOLEAN_FIELD = 13;
	/**
	 * Shown as a five-star bar; the stored value is the whole star count times
	 * PlaylistEntry.RATING_SCALE.
	 */
	private static final int RATING_FIELD = 4;

	/**
	 * Handed to every dialog this editor shows.
	 */
	IconProvider iconProvider;
	/** The row whose date the open picker sets, and the date it started with */
	int pickerTarget;
	int pickerYear;
	int pickerMonth;
	int pickerDay;

	/**
	 * Created during construction on the UI thread, so posted refreshes run there once the current
	 * spinner callback has returned.
	 */
	private final Handler handler = new Handler();
	/**
	 * Kept in step with rulesContainer's children: every insert and removal changes both lists at
	 * the same index.
	 */
	final ArrayList<RuleViewHolder> rows = new ArrayList<RuleViewHolder>();
	private PlaylistStore store;
	/**
	 * Name the editor was opened with, null for a new playlist; save() uses it to tell a rename
	 * from an overwrite, and store() to remove the entry under the old name.
	 */
	private String originalName;
	/**
	 * Copied from the edited entry so saving keeps its type; a new playlist keeps -20.
	 */
	private int type = -20;
	EditText nameEdit;
	private Spinner matchSpinner;
	private LinearLayout rulesContainer;
	private Spinner sortSpinner;
	private Spinner secondarySortSpinner;
	private EditText limitEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		iconProvider = new IconProvider(getApplicationContext(), AppSettings.getInstance(getApplicationContext(), true));
		store = PlaylistStore.getInstance(this);
		// A name the store does not know gives a null entry, so the widgets get the new-playlist
		// defaults while originalName stays set.
		originalName = getIntent().getStringExtra("playlistname");
		PlaylistEntry entry = originalName != null ? store.getPlaylist(originalName) : null;

		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		nameEdit = new EditText(this);
		nameEdit.setHint(R.string.spleditor_name_hint);
		nameEdit.setSingleLine(true);
		content.addView(nameEdit);
		// Position 1 stands for "or"; store() saves any other position as "and".
		matchSpinner = spinner(R.array.spleditor_matcharray);
		content.addView(matchSpinner);
		rulesContainer = new LinearLayout(this);
		rulesContainer.setOrientation(LinearLayout.VERTICAL);
		content.addView(rulesContainer);
		content.addView(label(R.string.spleditor_sort));
		sortSpinner = spinner(R.array.spleditor_sortarray);
		content.addView(sortSpinner);
		content.addView(label(R.string.spleditor_secondary_sort));
		secondarySortSpinner = spinner(R.array.spleditor_sortarray);
		content.addView(secondarySortSpinner);
		content.addView(label(R.string.spleditor_limit));
		limitEdit = new EditText(this);
		limitEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		content.addView(limitEdit);
		LinearLayout buttons = new LinearLayout(this);
		Button save = new Button(this);
		save.setText(R.string.spleditor_save);
		save.setOnClickListener(new EditorSaveClickListener(this));
		Button cancel = new Button(this);
		cancel.setText(R.string.spleditor_cancel);
		cancel.setOnClickListener(new EditorCancelClickListener(this));
		buttons.addView(save);
		buttons.addView(cancel);
		content.addView(buttons);
		// The whole form is wrapped in a ScrollView because the rule list can grow longer than the
		// screen.
		ScrollView scroll = new ScrollView(this);
		scroll.addView(content);
		setContentView(scroll);

		if (entry != null) {
			type = entry.getType();
			nameEdit.setText(entry.getName());
			// Any match mode other than "or" is shown as position 0.
			matchSpinner.setSelection("or".equals(entry.getMatchMode()) ? 1 : 0);
			// Spinner positions are PlaylistSortOrder ordinals here and in store(), so the items
			// of sortarray must follow the enum's order.
			sortSpinner.setSelection(entry.getSortOrder().ordinal());
			secondarySortSpinner.setSelection(entry.getSecondarySortOrder().ordinal());
			limitEdit.setText(String.valueOf(entry.getLimit()));
			for (PlaylistEntry.Rule rule : entry.getRules()) {
				// Appending at rows.size() keeps the saved order of the rules.
				addRow(rows.size(), rule);
			}
		} else {
			sortSpinner.setSelection(PlaylistSortOrder.title.ordinal());
			secondarySortSpinner.setSelection(PlaylistSortOrder.title.ordinal());
			limitEdit.setText("1000");
		}
		// Ensures at least one row, even when a loaded playlist has no rules.
		if (rows.isEmpty()) {
			addRow(0, null);
		}
		setTitle(entry != null ? entry.getName() : getString(R.string.new_smart_playlist));
	}

	private Spinner spinner(int array) {
		Spinner spinner = new Spinner(this);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		return spinner;
	}

	private TextView label(int text) {
		TextView view = new TextView(this);
		view.setText(text);
		return view;
	}

	private static boolean contains(int[] values, int value) {
		for (int v : values) {
			if (v == value) {
				return true;
			}
		}
		return false;
	}

	/** Adds a rule row at the index, showing the rule (or an empty one) */
	private void addRow(int index, PlaylistEntry.Rule rule) {
		final RuleViewHolder holder = new RuleViewHolder();
		final RuleEditState state = new RuleEditState();
		holder.ruleState = state;
		// A row starts at today's date, so the picker button shows a real date even when the rule
		// holds none.
		Calendar today = Calendar.getInstance();
		state.year = today.get(Calendar.YEAR);
		state.month = today.get(Calendar.MONTH);
		state.day = today.get(Calendar.DAY_OF_MONTH);

		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.VERTICAL);
		holder.titleView = new TextView(this);
		row.addView(holder.titleView);
		holder.fieldSpinner = spinner(R.array.spleditor_fieldsarray);
		row.addView(holder.fieldSpinner);
		// Left without an adapter here; the field listener, which is handed this spinner, fills
		// it.
		holder.operatorSpinner = new Spinner(this);
		row.addView(holder.operatorSpinner);
		holder.valueEdit = new EditText(this);
		holder.valueEdit.setSingleLine(true);
		row.addView(holder.valueEdit);
		holder.moreButton = new Button(this);
		holder.moreButton.setOnClickListener(new DatePickerOpenListener(this, state));
		row.addView(holder.moreButton);
		holder.ratingBar = new RatingBar(this);
		holder.ratingBar.setNumStars(5);
		holder.ratingBar.setStepSize(1.0f);
		holder.ratingBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		row.addView(holder.ratingBar);
		LinearLayout buttons = new LinearLayout(this);
		holder.saveButton = new Button(this);
		holder.saveButton.setText(R.string.spleditor_add_rule);
		buttons.addView(holder.saveButton);
		holder.cancelButton = new Button(this);
		holder.cancelButton.setText(R.string.spleditor_remove_rule);
		buttons.addView(holder.cancelButton);
		row.addView(buttons);

		// A rule whose fieldIndex() is -1 is loaded as an empty row.
		if (rule != null && rule.fieldIndex() != -1) {
			int field = rule.fieldIndex();
			holder.fieldSpinner.setSelection(field);
			if (field == BOOLEAN_FIELD) {
				// This is the reverse of ruleOf(): a stored "0" selects operator 1, and any other
				// value selects operator 0.
				state.operatorIndex = "0".equals(rule.value.trim()) ? 1 : 0;
			} else {
				state.operatorIndex = rule.operatorIndex();
			}
			if (field == RATING_FIELD) {
				// A stored value of 3 × RATING_SCALE shows as 3 stars.
				holder.ratingBar.setRating(Long.parseLong(rule.value.trim()) / PlaylistEntry.RATING_SCALE);
			} else if (contains(DATE_FIELDS, field) && state.operatorIndex < 2) {
				Calendar date = Calendar.getInstance();
				// Seconds are turned into milliseconds for Calendar, then split into year, month
				// (0 to 11) and day.
				date.setTimeInMillis(Long.parseLong(rule.value.trim()) * 1000);
				state.year = date.get(Calendar.YEAR);
				state.month = date.get(Calendar.MONTH);
				state.day = date.get(Calendar.DAY_OF_MONTH);
			} else if (contains(DATE_FIELDS, field)) {
				// For day-count operators the stored seconds go back to whole days; 1209600 shows
				// as 14.
				holder.valueEdit.setText(String.valueOf(Long.parseLong(rule.value.trim()) / 86400));
			} else if (field != BOOLEAN_FIELD) {
				holder.valueEdit.setText(rule.value);
			}
		}
		// One listener per row; the anonymous wrapper below lets a field change also post a
		// refresh.
		final RuleOperatorSelectedListener fieldListener = new RuleOperatorSelectedListener(this, state, holder.valueEdit, holder.operatorSpinner);
		holder.fieldSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				fieldListener.onItemSelected(parent, view, position, id);
				// The refresh is posted rather than run here, so it happens after this selection
				// callback and its changes to the row state have finished.
				handler.post(new EditorRefreshRunnable(SPLEditActivity.this));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		holder.operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Only the choice between date picker and typed days depends on the operator, so a
				// change here just posts a refresh.
				handler.post(new EditorRefreshRunnable(SPLEditActivity.this));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// The row goes into rows and into the container at the same index, then refresh()
		// renumbers it and every row after it.
		rows.add(index, holder);
		rulesContainer.addView(row, index);
		refresh();
	}

	/** Renumbers the rows, rebinds their buttons and shows the value input each one needs */
	private void refresh() {
		for (int i = 0; i < rows.size(); i++) {
			RuleViewHolder holder = rows.get(i);
			RuleEditState state = holder.ruleState;
			// Records each row's current position, since positions shift whenever a row is
			// inserted or removed.
			state.pickerTarget = i;
			holder.titleView.setText(getString(R.string.spleditor_rule_title, i + 1));
			// The listeners are rebuilt on every refresh because each one holds the position it
			// was made with.
			holder.saveButton.setOnClickListener(new RuleRowClickListener(this, i));
			holder.cancelButton.setOnClickListener(new RuleEditClickListener(this, holder, i));
			// The only rule cannot be removed.
			holder.cancelButton.setEnabled(rows.size() > 1);
			// Date fields with operator 0 or 1 use the picker button; with the other operators
			// they use the typed day count.
			boolean datePicked = state.isDate && holder.operatorSpinner.getSelectedItemPosition() < 2;
			holder.moreButton.setVisibility(datePicked ? View.VISIBLE : View.GONE);
			// The month is kept 0-based in the state, hence the +1 for display.
			holder.moreButton.setText(state.year + "-" + (state.month + 1) + "-" + state.day);
			holder.ratingBar.setVisibility(state.isRating ? View.VISIBLE : View.GONE);
			holder.valueEdit.setVisibility(datePicked || state.isRating || state.isBoolean ? View.GONE : View.VISIBLE);
		}
	}

	/** The rule a row stands for, or null when its value is missing or not a number where one is needed */
	private PlaylistEntry.Rule ruleOf(RuleViewHolder holder) {
		int field = holder.fieldSpinner.getSelectedItemPosition();
		// Math.max turns the -1 that a spinner without a selection reports into operator 0.
		int operator = Math.max(0, holder.operatorSpinner.getSelectedItemPosition());
		String value = holder.valueEdit.getText().toString().trim();
		if (field == BOOLEAN_FIELD) {
			// The choice is folded into the value, so a boolean rule always uses the "is" number
			// comparison.
			return new PlaylistEntry.Rule(PlaylistEntry.FIELDS[field], "1" + RuleNumberComparison.is.name(), operator == 0 ? "1" : "0");
		}
		if (field == RATING_FIELD) {
			return new PlaylistEntry.Rule(PlaylistEntry.FIELDS[field], "1" + RuleNumberComparison.values()[operator].name(),
					String.valueOf(Math.round(holder.ratingBar.getRating()) * PlaylistEntry.RATING_SCALE));
		}
		// Text rules need a non-empty value; the "0" prefix marks RuleComparison names, "1"
		// RuleNumberComparison and "2" RuleDateComparison.
		if (contains(TEXT_FIELDS, field)) {
			return value.length() == 0 ? null
					: new PlaylistEntry.Rule(PlaylistEntry.FIELDS[field], "0" + RuleComparison.values()[operator].name(), value);
		}
		if (contains(DATE_FIELDS, field)) {
			String name = "2" + RuleDateComparison.values()[operator].name();
			if (operator < 2) {
				RuleEditState state = holder.ruleState;
				Calendar date = Calendar.getInstance();
				// clear() drops the current time of day, so the value is local midnight of the
				// picked date.
				date.clear();
				date.set(state.year, state.month, state.day);
				return new PlaylistEntry.Rule(PlaylistEntry.FIELDS[field], name, String.valueOf(date.getTimeInMillis() / 1000));
			}
			// Typed days become seconds: 14 is stored as 1209600.
			return isNumber(value) ? new PlaylistEntry.Rule(PlaylistEntry.FIELDS[field], name, String.valueOf(Long.parseLong(value) * 86400)) : null;
		}
		// Every other field is numeric; a value that is not a plain digit string makes the row
		// incomplete.
		return isNumber(value) ? new PlaylistEntry.Rule(PlaylistEntry.FIELDS[field], "1" + RuleNumberComparison.values()[operator].name(), value) : null;
	}

	private static boolean isNumber(String value) {
		// Digits only and at most 18 of them, so Long.parseLong cannot overflow; empty, signed or
		// decimal input fails.
		return value.length() > 0 && value.length() < 19 && value.matches("[0-9]+");
	}

	/** Leaves without saving */
	final void cancel() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Checks the name and rules, asks before replacing another of the user's smart playlists (and
	 * refuses to replace a built-in one), then saves.
	 */
	final void save() {
		String name = nameEdit.getText().toString().trim();
		String limit = limitEdit.getText().toString().trim();
		// The limit must fit an int because store() parses it with Integer.parseInt: 3000000000
		// passes isNumber but fails this test.
		boolean complete = name.length() > 0 && isNumber(limit) && Long.parseLong(limit) <= Integer.MAX_VALUE;
		// Stops at the first row that ruleOf rejects.
		for (int i = 0; complete && i < rows.size(); i++) {
			complete = ruleOf(rows.get(i)) != null;
		}
		if (!complete) {
			ErrorDialogFragment.newInstance(iconProvider).show(getSupportFragmentManager(), "ErrorDialogFragment");
			return;
		}
		// An unchanged name, or a name no playlist has, is saved at once; otherwise a dialog
		// decides, and a confirmed overwrite returns through access$4300.
		if (!name.equals(originalName) && store.containsPlaylist(name)) {
			// A playlist of any type other than -20 can only be refused; one of type -20 may be
			// replaced once the user confirms.
			if (store.getPlaylist(name).getType() != -20) {
				CannotOverwriteDialogFragment.newInstance(iconProvider, name).show(getSupportFragmentManager(), "CannotOverwriteFragment");
			} else {
				OverwriteDialogFragment.newInstance(iconProvider, name).show(getSupportFragmentManager(), "OverwriteFragment");
			}
			return;
		}
		store();
	}

	/** Writes the playlist to the store (replacing the edited one) and closes the editor */
	private void store() {
		// ruleOf runs again here; every row has already passed it in save().
		ArrayList<PlaylistEntry.Rule> rules = new ArrayList<PlaylistEntry.Rule>();
		for (RuleViewHolder holder : rows) {
			rules.add(ruleOf(holder));
		}
		PlaylistEntry entry = new PlaylistEntry(nameEdit.getText().toString().trim(), type,
				matchSpinner.getSelectedItemPosition() == 1 ? "or" : "and",
				PlaylistSortOrder.values()[sortSpinner.getSelectedItemPosition()],
				PlaylistSortOrder.values()[secondarySortSpinner.getSelectedItemPosition()],
				Integer.parseInt(limitEdit.getText().toString().trim()));
		entry.setRules(rules);
		// Only a rename removes the entry stored under the old name.
		if (originalName != null && !originalName.equals(entry.getName())) {
			store.removePlaylist(originalName);
		}
		store.addPlaylist(entry);
		Intent result = new Intent();
		// The saved name goes back under the same "playlistname" key that the editor is started
		// with.
		result.putExtra("playlistname", entry.getName());
		setResult(RESULT_OK, result);
		finish();
	}

	/** Refresh of the rows after a field or operator change */
	static void access$3100(SPLEditActivity activity) {
		activity.refresh();
	}

	/** The picked date (month 0 to 11) for the picker's row */
	static void access$3200(SPLEditActivity activity, int year, int month, int day) {
		// The row may have been removed while the picker was open, so a target beyond the list is
		// ignored.
		if (activity.pickerTarget < activity.rows.size()) {
			RuleEditState state = activity.rows.get(activity.pickerTarget).ruleState;
			state.year = year;
			state.month = month;
			state.day = day;
			activity.refresh();
		}
	}

	/** Adds an empty rule after the row */
	static void access$4000(SPLEditActivity activity, int position) {
		// Position + 1 puts the new row directly below the row whose add button was pressed.
		activity.addRow(position + 1, null);
	}

	/** Clears the only rule's value */
	static void access$4100(SPLEditActivity activity) {
		if (!activity.rows.isEmpty()) {
			activity.rows.get(0).valueEdit.setText("");
			activity.rows.get(0).ratingBar.setRating(0);
		}
	}

	/** Removes the rule row */
	static void access$4200(SPLEditActivity activity, int position) {
		// rows and the container lose the same index, then refresh() renumbers the rest and
		// rebinds their buttons.
		activity.rows.remove(position);
		activity.rulesContainer.removeViewAt(position);
		activity.refresh();
	}

	/** Replacing the playlist of the same name was confirmed */
	static void access$4300(SPLEditActivity activity) {
		// save()'s checks already passed before the overwrite dialog was shown, so this path
		// writes directly.
		activity.store();
	}
}
