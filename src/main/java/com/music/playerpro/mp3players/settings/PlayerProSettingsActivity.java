/*
 * Builds the settings screen from the settings XML and binds to the playback service, then wires
 * each preference to its change or click listener. It also registers as a shared-preference
 * listener, so any stored change sets RESULT_OK; onDestroy undoes both the registration and the
 * binding. Some preferences are adjusted at start. The sound enhancer entry is removed when no
 * activity handles it, the DSP, playlist and skin lists get their choices, and the dependent
 * lock-screen options are enabled from their parents' current values. Dialogs are built by numeric
 * id in onCreateDialog.
 */
package com.music.playerpro.mp3players.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.text.format.DateFormat;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.music.playerpro.mp3players.ContextHolder;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.account.Account;
import com.music.playerpro.mp3players.equalizer.DolbySrsManager;
import com.music.playerpro.mp3players.equalizer.EffectManager;
import com.music.playerpro.mp3players.playlist.M3uPlaylist;
import com.music.playerpro.mp3players.widget2.IconProvider;

import java.util.List;

/**
 * The settings screen: one screen of preferences (res/xml/settings.xml) whose keys are the ones
 * AppSettings reads. Playback preferences hand their new value to the bound playback service at
 * once; the others are read by the screens that use them. The result is RESULT_OK once any
 * preference changed, so the browser can rebuild itself.
 */
public class PlayerProSettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * This suffix is appended to this app's package name, and loadCustomSkins keeps the packages
	 * whose names start with the result.
	 */
	private static final String SKIN_PREFIX = ".skin";

	/**
	 * The settings singleton, also handed to the icon provider and to DolbySrsManager.initialize.
	 */
	AppSettings preferences;
	/** How many of the "keep at least one on" options are on. */
	int enabledCount;
	Account account;
	private IconProvider iconProvider;
	/**
	 * The token returned by bindToService, kept so onDestroy can unbind that same connection.
	 */
	private ContextHolder serviceToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = AppSettings.getInstance(this);
		iconProvider = new IconProvider(this, preferences);
		account = new Account(this);
		// This must run before every findPreference call below. Otherwise those calls find nothing
		// and the casts and setters fail.
		addPreferencesFromResource(R.xml.settings);
		serviceToken = MusicUtils.bindToService(this, null);
		// Registered here and unregistered in onDestroy, so every stored change from any
		// preference marks the result OK.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		// playback
		onChange(AppSettings.KEY_CROSSFADE, new CrossfadeEnabledListener(this));
		onChange(AppSettings.KEY_SHUFFLE, new ShuffleSettingListener(this));
		onChange(AppSettings.KEY_REPEAT, new RepeatSettingListener(this));
		onChange(AppSettings.KEY_PLAYBACK_TOGGLE, new PlaybackToggleListener(this));

		// playback engine
		onChange(AppSettings.KEY_ENGINE_FLAG, new EngineFlagListener(this));
		onChange(AppSettings.KEY_ENGINE_TENTHS, new EngineTenthsListener(this));
		onChange(AppSettings.KEY_ENGINE_VALUE, new EngineIntSettingListener(this));
		onChange(AppSettings.KEY_SECOND_ENGINE_FLAG, new SecondEngineFlagListener(this));
		onChange(AppSettings.KEY_SECOND_ENGINE_TENTHS, new SecondEngineTenthsListener(this));
		onChange(AppSettings.KEY_THIRD_ENGINE_FLAG, new ThirdEngineFlagListener(this));
		onChange(AppSettings.KEY_EQUALIZER_BANDS, new EqualizerBandListener(this));
		onChange(AppSettings.KEY_EQUALIZER_PRESET, new EqualizerPresetNameListener(this));

		// replay gain and volume boost
		onChange(AppSettings.KEY_REPLAY_GAIN, new ReplayGainModeListener(this));
		onChange(AppSettings.KEY_REPLAY_GAIN_MODE, new PlaybackModeListener(this));
		onClick("replay_gain_info", new Dialog13ClickListener(this));
		onChange(AppSettings.KEY_VOLUME_BOOST, new VolumeBoostListener(this));
		onChange(AppSettings.KEY_VOLUME_BOOST_LEVEL, new VolumeBoostLevelListener(this));
		onChange(AppSettings.KEY_SURROUND, new SurroundListener(this));
		onClick("volume_boost_info", new Dialog12ClickListener(this));

		// audio effects: the sound enhancer only where the device has it
		Preference enhancer = findPreference("htc_sound_enhancer");
		// resolveActivity returns null when no installed activity handles that action. In that
		// case the entry is removed from the effects category.
		if (getPackageManager().resolveActivity(new Intent("com.htc.HtcSoundEnhancerSetting.ShowSettingPage"), 0) != null) {
			enhancer.setOnPreferenceClickListener(new HtcSoundEnhancerClickListener(this));
		} else {
			PreferenceGroup effects = (PreferenceGroup) findPreference("category_effects");
			effects.removePreference(enhancer);
		}
		// the Dolby/SRS profiles are off where the sound enhancer is
		findPreference(AppSettings.KEY_DOLBY_SRS_PROFILE).setEnabled(DolbySrsManager.initialize(this, preferences));
		onChange(AppSettings.KEY_DOLBY_SRS_PROFILE, new EqualizerPresetApplyListener(this));
		onChange(AppSettings.KEY_DSP_BASS_BOOST, new EqualizerPresetSaveListener(this));
		onChange(AppSettings.KEY_DSP_VIRTUALIZER, new EqualizerPresetDeleteListener(this));
		// the sound pack's implementations of bass boost and virtualizer, once it reports them
		if (preferences.isDspEnabled()) {
			// dspChoices leaves a list unchanged when the effect manager returns null for it.
			dspChoices(AppSettings.KEY_DSP_BASS_BOOST, EffectManager.getBassBoostEffects());
			dspChoices(AppSettings.KEY_DSP_VIRTUALIZER, EffectManager.getVirtualizerEffects());
		}

		// lock screen
		CheckBoxPreference keepSystemLock = (CheckBoxPreference) findPreference(AppSettings.KEY_LOCK_KEEP_SYSTEM_LOCK);
		CheckBoxPreference dismissSystemLock = (CheckBoxPreference) findPreference(AppSettings.KEY_LOCK_DISMISS_SYSTEM_LOCK);
		keepSystemLock.setOnPreferenceChangeListener(new DialogCheckBoxChangeListener(this, dismissSystemLock));
		// This first state depends on keepSystemLock alone; the assignment after the lock screen
		// listener replaces it.
		dismissSystemLock.setEnabled(keepSystemLock.isChecked());
		CheckBoxPreference lockScreen = (CheckBoxPreference) findPreference(AppSettings.KEY_LOCKSCREEN_ENABLED);
		lockScreen.setOnPreferenceChangeListener(new LockScreenToggleChangeListener(this, keepSystemLock, dismissSystemLock));
		// Dismissing the system lock is offered only when the lock screen and keep-system-lock are
		// both on. For example, with the lock screen off and keep on, the option is disabled.
		dismissSystemLock.setEnabled(lockScreen.isChecked() && keepSystemLock.isChecked());
		ListPreference unlockMethod = (ListPreference) findPreference(AppSettings.KEY_LOCK_UNLOCK_METHOD);
		CheckBoxPreference swipe = (CheckBoxPreference) findPreference(AppSettings.KEY_LOCK_SWIPE);
		swipe.setOnPreferenceChangeListener(new PreferenceEnabledToggle(this, unlockMethod));
		// The unlock method is disabled while swipe is checked.
		unlockMethod.setEnabled(!swipe.isChecked());
		ListPreference background = (ListPreference) findPreference(AppSettings.KEY_LOCK_BACKGROUND);
		Preference blur = findPreference(AppSettings.KEY_LOCK_BLUR);
		Preference controlsAlpha = findPreference(AppSettings.KEY_LOCK_CONTROLS_ALPHA);
		background.setOnPreferenceChangeListener(new DependentPrefsChangeListener(this, blur, controlsAlpha));
		// A background value of "none" disables both blur and controls alpha. A null value is not
		// equal to "none", so both stay enabled.
		blur.setEnabled(!"none".equals(background.getValue()));
		controlsAlpha.setEnabled(!"none".equals(background.getValue()));

		// headset and Bluetooth
		onClick("avrcp_info", new ThirdDialogClickListener(this));
		CheckBoxPreference remote = (CheckBoxPreference) findPreference(AppSettings.KEY_REMOTE_CONTROL);
		// The listener gets the check state as it was when the screen opened.
		remote.setOnPreferenceChangeListener(new RemoteToggleChangeListener(this, remote.isChecked()));
		onChange(AppSettings.KEY_SCROBBLE, new ScrobblerWarningListener(this));

		// sleep
		onClick("time_window_start", new FirstDialogClickListener(this));
		onClick("time_window_end", new SecondDialogClickListener(this));

		// library
		PreferenceCountToggleListener countToggle = new PreferenceCountToggleListener(this);
		// One listener instance is shared by both video options. enabledCount starts from the
		// options already checked; for example, both checked gives 2.
		for (String key : new String[] { AppSettings.KEY_VIDEO_SHOW_DURATION, AppSettings.KEY_VIDEO_SHOW_TITLES }) {
			CheckBoxPreference option = (CheckBoxPreference) findPreference(key);
			option.setOnPreferenceChangeListener(countToggle);
			if (option.isChecked())
				enabledCount++;
		}
		MultiChoiceListPreference restore = (MultiChoiceListPreference) findPreference("restore_playlists");
		String[] playlists = M3uPlaylist.listNames();
		// listNames can return null. The empty array replaces it so setEntries never gets null and
		// the preference is disabled when no playlist exists.
		if (playlists == null)
			playlists = new String[0];
		restore.setEntries(playlists);
		// Names serve as both entries and values, so the stored value is a comma-joined list of
		// playlist names.
		restore.setEntryValues(playlists);
		restore.setEnabled(playlists.length > 0);
		restore.setOnPreferenceChangeListener(new PlaylistRestoreChangeListener(this));

		// skins: the installed ones are looked up in the background
		ListPreference customSkins = (ListPreference) findPreference("custom_skins");
		// The empty arrays keep the list usable until the background SkinLoaderTask, which
		// receives this list and the skin list, has run.
		customSkins.setEntries(new CharSequence[0]);
		customSkins.setEntryValues(new CharSequence[0]);
		new SkinLoaderTask(this, customSkins, getResources(), (ListPreference) findPreference(AppSettings.KEY_SKIN)).execute();

		// about
		Preference version = findPreference("version");
		// The summary is empty when the package lookup fails.
		version.setSummary(getVersionName());
		version.setOnPreferenceClickListener(new FourthDialogClickListener(this));
		onClick("release_notes", new ReleaseNotesClickListener(this));
		onClick("send_report", new SendReportClickListener(this));
		onClick("licenses", new LicensesClickListener(this));
	}

	/**
	 * When names is not null, entries and values are the same names, so the stored value is the
	 * effect's name, and the list is enabled.
	 */
	private void dspChoices(String key, String[] names) {
		if (names != null) {
			ListPreference list = (ListPreference) findPreference(key);
			list.setEntries(names);
			list.setEntryValues(names);
			list.setEnabled(true);
		}
	}

	private void onChange(String key, Preference.OnPreferenceChangeListener listener) {
		// findPreference returns null for a key absent from the XML, so a wrong key fails here
		// with a NullPointerException while the screen is created.
		findPreference(key).setOnPreferenceChangeListener(listener);
	}

	private void onClick(String key, Preference.OnPreferenceClickListener listener) {
		findPreference(key).setOnPreferenceClickListener(listener);
	}

	@Override
	protected void onDestroy() {
		// These calls undo the registration and binding made in onCreate, and they run before
		// super.onDestroy.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		MusicUtils.unbindFromService(serviceToken);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Called for any key, without inspecting the value. A value changed and then changed back
		// still leaves RESULT_OK set.
		setResult(RESULT_OK);
	}

	/** The installed package's version code, or -1 when it is not installed. */
	int getPackageVersionCode(String packageName) {
		try {
			return getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	private String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Fills the labels and package names of the installed skin packages (this package + ".skin…"). */
	void loadCustomSkins(List names, List values) {
		PackageManager pm = getPackageManager();
		// With package name p, a package named p.skin.blue matches. The names and values lists
		// stay index-aligned because both are appended together.
		for (PackageInfo info : pm.getInstalledPackages(0)) {
			if (info.packageName.startsWith(getPackageName() + SKIN_PREFIX)) {
				names.add(info.applicationInfo.loadLabel(pm).toString());
				values.add(info.packageName);
			}
		}
	}

	private Dialog message(int text) {
		// The OK button has no listener, so it only dismisses the message.
		return new AlertDialog.Builder(this).setMessage(text).setPositiveButton(android.R.string.ok, null).create();
	}

	private TimePickerDialog timePicker(TimePickerDialog.OnTimeSetListener listener, String hourKey, String minuteKey, int hour) {
		SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
		// The stored hour and minute are used when present; otherwise the given hour and minute 0.
		// The clock style follows the system's 24-hour setting.
		return new TimePickerDialog(this, listener, prefs.getInt(hourKey, hour), prefs.getInt(minuteKey, 0),
				DateFormat.is24HourFormat(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids 4, 5 and any other unlisted id go to the superclass.
		switch (id) {
		case 0:
			return message(R.string.pref_keep_one);
		case 1:
			return message(R.string.pref_keep_system_lock_info);
		case 2:
			// With nothing stored, the start time is 22:00 and the end time in the next case is
			// 07:00.
			return timePicker(new FirstTimeSetListener(this), AppSettings.KEY_START_HOUR, AppSettings.KEY_START_MINUTE, 22);
		case 3:
			return timePicker(new SecondTimeSetListener(this), AppSettings.KEY_END_HOUR, AppSettings.KEY_END_MINUTE, 7);
		case 6:
			return message(R.string.pref_scrobble_warning);
		case 7:
			// the notification goes once the warning is taken in
			return new AlertDialog.Builder(this).setMessage(R.string.pref_playback_toggle_warning)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							PlaybackService service = MusicUtils.service;
							// MusicUtils.service is null while no service is bound; OK then only
							// closes the dialog.
							if (service != null) {
								try {
									// A RemoteException is swallowed, so the dialog closes either
									// way.
									service.disablePlaybackToggle();
								} catch (RemoteException e) {
									// the service is gone
								}
							}
						}
					}).create();
		case 8:
			return message(R.string.pref_remote_sign_in);
		case 9:
			return new AlertDialog.Builder(this).setMessage(R.string.pref_remote_disable)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							PlaybackService service = MusicUtils.service;
							// Same guard as the playback toggle warning: without a bound service,
							// OK only closes the dialog.
							if (service != null) {
								try {
									service.disableRemoteControl();
								} catch (RemoteException e) {
									// the service is gone
								}
							}
						}
					}).create();
		case 10:
			return new AvrcpWarningDialog(this, this, iconProvider);
		case 11: {
			Dialog about = new Dialog(this);
			about.setTitle(R.string.app_name);
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			// 16 dp converted to pixels, e.g. 48 at density 3.0. The cast drops any fraction.
			int padding = (int) (16 * getResources().getDisplayMetrics().density);
			layout.setPadding(padding, padding, padding, padding);
			TextView text = new TextView(this);
			text.setText(getString(R.string.pref_about_text, getVersionName()));
			layout.addView(text);
			Button close = new Button(this);
			close.setText(R.string.pref_close);
			// The listener holds this same dialog, so the button dismisses it.
			close.setOnClickListener(new DismissDialogClickListener(this, about));
			layout.addView(close);
			about.setContentView(layout);
			return about;
		}
		case 12:
			return message(R.string.pref_volume_boost_info_text);
		case 13:
			return message(R.string.pref_replay_gain_info_text);
		default:
			return super.onCreateDialog(id);
		}
	}
}
