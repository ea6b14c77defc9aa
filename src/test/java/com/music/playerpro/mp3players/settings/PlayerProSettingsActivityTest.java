/*
 * Drives PlayerProSettingsActivity under Robolectric and checks where each preference change
 * lands. Before every test the activity is set up, and a dynamic proxy goes into the static
 * MusicUtils.service slot, so each call the screen makes on PlaybackService is logged in calls
 * instead of reaching playback. The After method empties that slot again so later tests start
 * unbound. The tests click or change a preference, then compare the log, a stored AppSettings
 * value, the audio parameter held by the AudioManager shadow, or the shared-preference play counts
 * after an export and an import.
 */
package com.music.playerpro.mp3players.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;

import devicestub.AudioHal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The settings screen: its preferences reach the bound service, AppSettings and the stats file. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioHal.class)
public class PlayerProSettingsActivityTest {
	private PlayerProSettingsActivity activity;
	/** The calls the bound service got, as "name(args)". */
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void open() {
		activity = Robolectric.buildActivity(PlayerProSettingsActivity.class).setup().get();
		// Runs whatever the activity posted to the main looper during setup, so each test starts
		// from a settled screen.
		shadowOf(Looper.getMainLooper()).idle();
		MusicUtils.service = (PlaybackService) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { PlaybackService.class }, (proxy, method, args) -> {
					// Logs only the first argument, or nothing for a call without arguments, so
					// setCrossfade(true) is logged as "setCrossfade(true)".
					calls.add(method.getName() + "(" + (args == null ? "" : args[0]) + ")");
					// Methods returning int get 0 because a null could not be unboxed to a
					// primitive int, and all other methods get null.
					return method.getReturnType() == int.class ? 0 : null;
				});
	}

	@After
	public void close() {
		// MusicUtils.service is static and shared by every test in the run, so the proxy must not
		// outlive this one.
		MusicUtils.service = null;
	}

	/** Clicks a preference the way the list does. */
	private void click(String key) {
		PreferenceScreen screen = activity.getPreferenceScreen();
		ListAdapter adapter = screen.getRootAdapter();
		// Matches the row by identity with the preference object for key, then hands its position
		// and id to the screen's item-click handler, which is the path a real tap takes and which
		// toggles a checkbox preference.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == activity.findPreference(key)) {
				screen.onItemClick(null, null, i, adapter.getItemId(i));
				return;
			}
		}
		// Reached only when no root row holds that preference, for example when it sits on a
		// nested screen or is not added at all.
		throw new AssertionError(key + " is not on the screen");
	}

	@Test
	public void tickingCrossfadeTurnsItOnInTheService() {
		click(AppSettings.KEY_CROSSFADE);

		assertTrue(((CheckBoxPreference) activity.findPreference(AppSettings.KEY_CROSSFADE)).isChecked());
		// The whole log must read as this one call, so any extra service call made by the click
		// fails the test.
		assertEquals("[setCrossfade(true)]", calls.toString());
	}

	@Test
	public void aChosenReplayGainModeReachesTheServiceAndIsReadAfterARestart() {
		IntListPreference mode = (IntListPreference) activity.findPreference(AppSettings.KEY_REPLAY_GAIN_MODE);
		// what the list dialog does when "Album" is picked
		if (mode.callChangeListener("2"))
			mode.setValue("2");

		assertEquals("[setReplayGainMode(2)]", calls.toString());
		// A new AppSettings reads the value back from storage rather than from the activity's
		// instance, which is what a restarted app would see.
		assertEquals(2, new AppSettings(activity).getReplayGainMode());
	}

	@Test
	public void aChosenDolbyProfileReachesTheAudioSystemAndAppSettings() {
		ListPreference profile = (ListPreference) activity.findPreference(AppSettings.KEY_DOLBY_SRS_PROFILE);
		// what the list dialog asks before it stores "Dolby"
		assertTrue(profile.isEnabled() && profile.getOnPreferenceChangeListener().onPreferenceChange(profile, "Dolby"));

		// The change listener itself must store the profile in the activity's AppSettings, since
		// the test never calls setValue.
		assertEquals("Dolby", activity.preferences.getDolbySrsProfile());
		// The same profile must also have been handed to the AudioManager as an audio parameter.
		assertEquals("Dolby", shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getParameter("dolby_srs_eq"));
	}

	@Test
	public void musicStatsExportThenImportGiveBackThePlayCounts() {
		// Runs AsyncTask work inline on the calling thread, so export and import do their file
		// work inside onDialogClosed.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		SharedPreferences counts = activity.getSharedPreferences(MusicStatsTask.PLAY_COUNTS, Context.MODE_PRIVATE);
		SharedPreferences ratings = activity.getSharedPreferences(MusicStatsTask.RATINGS, Context.MODE_PRIVATE);
		// Two play counts and one rating, spread over two preference files, give three values that
		// must survive the round trip.
		counts.edit().putInt("/music/a.mp3", 3).putInt("/music/b.mp3", 12).commit();
		ratings.edit().putInt("/music/b.mp3", 4).commit();

		((ExportMusicStatsPreference) activity.findPreference("export_music_stats")).onDialogClosed(true);
		// Delivers any results the export task posted back to the main thread before the data is
		// cleared.
		shadowOf(Looper.getMainLooper()).idle();
		// Both files are emptied, so the values checked below can only come from the import.
		counts.edit().clear().commit();
		ratings.edit().clear().commit();
		((ImportMusicStatsPreference) activity.findPreference("import_music_stats")).onDialogClosed(true);
		shadowOf(Looper.getMainLooper()).idle();

		// A default of -1 makes a key that the import failed to restore fail the test rather than
		// read as zero.
		assertEquals(3, counts.getInt("/music/a.mp3", -1));
		assertEquals(12, counts.getInt("/music/b.mp3", -1));
		assertEquals(4, ratings.getInt("/music/b.mp3", -1));
	}
}
