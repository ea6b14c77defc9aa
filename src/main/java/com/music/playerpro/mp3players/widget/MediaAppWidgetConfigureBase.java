/*
 * Shows the configure screen for one home widget and, on leaving, turns the chosen options into
 * that widget's settings. onCreate reads the widget id, points the preference screen at the
 * SharedPreferences file named by getCommand(), and lets the subclass add its options. It then
 * builds a WidgetPreview sized by getCommand()'s place in COMMANDS and attaches a change listener
 * to each option the screen has. The preview, colour and preference fields are shared with those
 * listener objects, which get this activity. A receiver and a service binding keep the preview
 * current until onDestroy releases them.
 */
package com.music.playerpro.mp3players.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.ViewGroup;

import com.music.playerpro.mp3players.MediaPlaybackService;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.settings.ColorPickerPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Configure screen of one home widget, opened by the launcher with EXTRA_APPWIDGET_ID. The options
 * (from the subclass's preference XML) are kept in the SharedPreferences named getCommand(), so a
 * new widget of a size starts with the options last chosen for that size; on leaving they are
 * copied to that widget's settings and the widget is updated. A preview above the options shows
 * the widget with the current track of the bound playback service.
 */
public abstract class MediaAppWidgetConfigureBase extends PreferenceActivity {
	/** getCommand() of each widget size, in size order. */
	private static final String[] COMMANDS = { "appwidget", "appwidget_small", "appwidget_medium", "appwidget_plus",
			"appwidget_large" };
	/** Options copied to the widget's settings. */
	private static final String[] WIDGET_KEYS = { AppSettings.KEY_WIDGET_SHOW_ART, AppSettings.KEY_WIDGET_SHOW_BACKGROUND,
			AppSettings.KEY_WIDGET_LAYOUT, AppSettings.KEY_WIDGET_BACKGROUND, AppSettings.KEY_WIDGET_CONTROLS,
			AppSettings.KEY_WIDGET_DIRECT_BITMAP };
	/**
	 * Scheme keys are not in WIDGET_KEYS, so the scheme reaches the widget only as the single icon
	 * colour that finish takes from the preview.
	 */
	private static final String KEY_COLOR_SCHEME = "widget_color_scheme";
	private static final String KEY_CUSTOM_COLOR = "widget_custom_color";

	/**
	 * Null until onCreate gets past the widget id check, so a finish before that copies nothing.
	 */
	WidgetPreview preview;
	/** The custom icon colour while the "custom" scheme is chosen, else 0. */
	int customColor;
	/** Icon colour of the chosen scheme. */
	Integer schemeColor;
	ListPreference colorSchemePref;
	Preference backgroundStylePref;
	Preference backgroundColorPref;

	/**
	 * Stays INVALID_APPWIDGET_ID when the launcher sent no id, and finish then copies nothing.
	 */
	private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	/**
	 * Null when onCreate returned early, which is why onDestroy checks it before unbinding.
	 */
	private ServiceConnection mConnection;
	private BroadcastReceiver mReceiver;

	/**
	 * Runs after the SharedPreferences name is set, so the options it adds read and write the
	 * per-size file.
	 */
	protected abstract void loadPreferences();

	protected abstract void updateWidget(int appWidgetId);

	/**
	 * Also picks the preview layout through its index in COMMANDS.
	 */
	protected abstract String getCommand();

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mAppWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		// Leaving before the options are taken cancels adding the widget.
		setResult(RESULT_CANCELED, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId));
		// With no id, finish skips the copy and leaves the cancel result in place.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
			return;
		}
		// Must come before loadPreferences, or the options would bind to the default preferences
		// file.
		getPreferenceManager().setSharedPreferencesName(getCommand());
		loadPreferences();
		setContentView(R.layout.widget_configure);

		Resources res = getResources();
		String[] schemeValues = res.getStringArray(R.array.widget_color_scheme_values);
		int[] schemeColors = res.getIntArray(R.array.widget_color_scheme_colors);
		List<Integer> colorsList = new ArrayList<Integer>();
		for (int color : schemeColors)
			colorsList.add(color);
		// For example, "appwidget_medium" gives size 2. A command not in COMMANDS leaves 0, the
		// classic layout.
		int size = 0;
		for (int i = 0; i < COMMANDS.length; i++)
			if (COMMANDS[i].equals(getCommand()))
				size = i;
		preview = new WidgetPreview(this, size, schemeValues, schemeColors);
		((ViewGroup) findViewById(R.id.widget_preview_frame)).addView(preview);
		findViewById(R.id.widget_configure_done).setOnClickListener(new FinishClickListener(this));

		SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
		Preference pref = findPreference(AppSettings.KEY_WIDGET_SHOW_ART);
		if (pref != null) {
			pref.setOnPreferenceChangeListener(new BooleanOptionListener(this));
			preview.setAlbumArtShown(prefs.getBoolean(AppSettings.KEY_WIDGET_SHOW_ART, true));
		}
		backgroundStylePref = findPreference(AppSettings.KEY_WIDGET_LAYOUT);
		backgroundColorPref = findPreference(AppSettings.KEY_WIDGET_BACKGROUND);
		pref = findPreference(AppSettings.KEY_WIDGET_SHOW_BACKGROUND);
		if (pref != null) {
			pref.setOnPreferenceChangeListener(new EnableDependentListener(this));
			// An unset flag counts as shown, and the two background options are enabled only while
			// it is.
			boolean shown = prefs.getBoolean(AppSettings.KEY_WIDGET_SHOW_BACKGROUND, true);
			preview.setBackgroundHidden(!shown);
			backgroundStylePref.setEnabled(shown);
			backgroundColorPref.setEnabled(shown);
		}
		if (backgroundStylePref != null) {
			backgroundStylePref.setOnPreferenceChangeListener(new ListValueChangeListener(this));
			// The list stores its value as a string, and WidgetPreview treats 1 as light and
			// anything else as dark.
			preview.setWidgetStyle(Integer.parseInt(((ListPreference) backgroundStylePref).getValue()));
		}
		pref = findPreference(AppSettings.KEY_WIDGET_CONTROLS);
		if (pref != null) {
			pref.setOnPreferenceChangeListener(new InvertedBooleanOptionListener(this));
			// The stored option means controls shown, while the preview takes the opposite,
			// hidden.
			preview.setControlsHidden(!prefs.getBoolean(AppSettings.KEY_WIDGET_CONTROLS, true));
		}
		pref = findPreference(AppSettings.KEY_WIDGET_DIRECT_BITMAP);
		if (pref != null)
			pref.setOnPreferenceChangeListener(new ShowDialogChangeListener(this));
		colorSchemePref = (ListPreference) findPreference(KEY_COLOR_SCHEME);
		if (colorSchemePref != null) {
			ColorPickerPreference colorPref = (ColorPickerPreference) findPreference(KEY_CUSTOM_COLOR);
			colorPref.setOnPreferenceChangeListener(new OpacityChangeListener(this));
			ColorSchemeChangeListener schemeListener = new ColorSchemeChangeListener(this, colorPref, colorsList);
			colorSchemePref.setOnPreferenceChangeListener(schemeListener);
			// Start from the stored choice as if it had just been picked.
			schemeListener.onPreferenceChange(colorSchemePref, colorSchemePref.getValue());
		}

		mReceiver = new ConfigRefreshReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.music.playerpro.mp3players.metachanged");
		filter.addAction("com.music.playerpro.mp3players.playstatechanged");
		// From SDK 33 a runtime receiver needs an export flag; RECEIVER_NOT_EXPORTED keeps it to
		// this app's broadcasts.
		if (Build.VERSION.SDK_INT >= 33)
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(mReceiver, filter);
		mConnection = new ConfigServiceConnection(this);
		// BIND_AUTO_CREATE creates the service if it is not running.
		bindService(new Intent(this, MediaPlaybackService.class), mConnection, BIND_AUTO_CREATE);
		// Draws the preview at once, with the initial text until a service is handed to it.
		preview.refresh();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog 0 is the direct-bitmap warning; other ids go to the default handling.
		if (id == 0) {
			return new AlertDialog.Builder(this)
					.setMessage(R.string.widget_direct_bitmap_warning)
					.setPositiveButton(android.R.string.ok, new CancelDialogListener(this))
					.create();
		}
		return super.onCreateDialog(id);
	}

	/** Leaving the screen takes the options: they go to the widget, which is then updated. */
	@Override
	public void finish() {
		if (mAppWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID && preview != null) {
			SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
			AppSettings settings = AppSettings.getInstance(this);
			// Only keys present in the per-size file are copied. getAll() returns each value in
			// its own type, boolean or string.
			for (String key : WIDGET_KEYS)
				if (prefs.contains(key))
					settings.setWidgetOption(key, mAppWidgetId, prefs.getAll().get(key));
			// The colour comes from the preview, which gives 0 for the first scheme.
			if (schemeColor != null)
				settings.setWidgetOption(AppSettings.KEY_WIDGET_ICON_COLOR, mAppWidgetId, preview.getIconColor());
			// Saved before updateWidget is called, then RESULT_OK replaces the cancel result set
			// in onCreate.
			settings.save();
			updateWidget(mAppWidgetId);
			setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId));
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Unregistering and unbinding here balance the registration and binding made at the end of
		// onCreate.
		if (mReceiver != null)
			unregisterReceiver(mReceiver);
		if (mConnection != null)
			unbindService(mConnection);
		super.onDestroy();
	}
}
