/*
 * Tests the library screen, BrowsingActivity, under Robolectric: switching content from its
 * sliding menu rows, the options menu items, the first-run help tour, the now-playing bar, and
 * settings changes coming back to it. setUp clears shared singletons, writes fresh settings with
 * an album and an artist tab, starting on albums, stores one favorite, then builds the activity
 * and drains the main looper. Helpers click a menu row by kind, round-trip a preference through
 * the settings screen, and search the view tree by class. Tests that reach the playback service
 * clear the static MusicUtils.service at their end.
 */
package com.music.playerpro.mp3players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.music.playerpro.mp3players.artist.ArtistArtFragment;
import com.music.playerpro.mp3players.artist.ArtistsFragment;
import com.music.playerpro.mp3players.equalizer.ActivityEqualizer;
import com.music.playerpro.mp3players.equalizer.EffectManager;
import com.music.playerpro.mp3players.equalizer.NativeEqualizer;
import com.music.playerpro.mp3players.favorites.FavoritesStore;
import com.music.playerpro.mp3players.help.HelpOverlay;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.settings.PlayerProSettingsActivity;
import com.music.playerpro.mp3players.track.TrackListFragment;

import devicestub.AudioHal;
import devicestub.MediaLibraryStub;
import devicestub.ServiceHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

/** The library screen switches its content from the sliding menu. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingActivityTest {

	private BrowsingActivity activity;

	@Before
	public void setUp() throws Exception {
		// each test's browser makes its own first start
		MusicBrowserActivityTest.dropSingletons();
		Context context = RuntimeEnvironment.getApplication();
		AppSettings settings = AppSettings.getInstance(context, true);
		// The tab list, start tab and start favorite are written before the activity is built
		// below, so its first start reads them.
		settings.setTabs(Arrays.asList(R.id.albumtab, R.id.artisttab));
		settings.setStartTab(R.id.albumtab);
		// With no start favorite, the start tab decides what is shown first, which
		// startsOnTheStartTab checks.
		settings.setStartFavorite(-1);
		// One stored favorite gives the menu a FAVORITES_ITEM row for
		// aFavoriteRowOpensItsTrackList to click.
		FavoritesStore.getInstance(context).addFavorite(-1, "An album", 101L, "An album", 101L, -1L);
		activity = Robolectric.buildActivity(BrowsingActivity.class).setup().get();
		// Idling runs whatever the start posted to the main looper before any test looks at the
		// views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the first menu row whose kind and view type match (any view type when -1). */
	private void clickRow(ItemType type, int viewType) {
		for (int i = 0; i < activity.listAdapter.getCount(); i++) {
			ListItem row = (ListItem) activity.listAdapter.getItem(i);
			if (row.getItemType() == type && (viewType == -1 || row.getViewType() == viewType)) {
				// performItemClick goes through the list's item click listener as a tap would; the
				// idle and executePendingTransactions then finish any fragment switch it started,
				// so the caller sees the new currentFragment.
				activity.listView.performItemClick(null, i, activity.listAdapter.getItemId(i));
				shadowOf(Looper.getMainLooper()).idle();
				activity.getSupportFragmentManager().executePendingTransactions();
				return;
			}
		}
		// Failing here keeps a test from passing quietly when the menu lacks the row, for example
		// a tab missing from the tab list.
		throw new AssertionError("no row " + type + " " + viewType);
	}

	/** Opens the settings screen from the options menu, gives the preference the value there and comes back. */
	private void changeInSettings(String key, Object value) {
		// Menu item 24 is the one theSettingsItemOpensTheSettingsScreen shows to start
		// PlayerProSettingsActivity.
		shadowOf(activity).clickMenuItem(24);
		Intent open = shadowOf(activity).getNextStartedActivity();
		// The settings screen is built from the very intent the activity started, so it sees what
		// the activity sent with it.
		PlayerProSettingsActivity screen = Robolectric.buildActivity(PlayerProSettingsActivity.class, open).setup().get();
		Preference preference = screen.findPreference(key);
		// Only list and checkbox preferences are handled: the value must be a String for a list
		// and a Boolean for a checkbox, or the cast throws ClassCastException.
		if (preference instanceof ListPreference)
			((ListPreference) preference).setValue((String) value);
		else
			((CheckBoxPreference) preference).setChecked((Boolean) value);
		// finish() comes first so the result code and intent are settled before receiveResult
		// hands them to the activity's onActivityResult, as the system would on return.
		screen.finish();
		shadowOf(activity).receiveResult(open, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		// Lets the activity apply the change, including any fragment replacement, before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
		activity.getSupportFragmentManager().executePendingTransactions();
	}

	/**
	 * Reads the rows the adapter lists right now, so the answer follows edit mode and the
	 * genres-in-menu setting.
	 */
	private boolean hasTabRow(int tabId) {
		for (int i = 0; i < activity.listAdapter.getCount(); i++) {
			ListItem row = (ListItem) activity.listAdapter.getItem(i);
			if (row.getItemType() == ItemType.BROWSER_ITEM && row.getViewType() == tabId)
				return true;
		}
		return false;
	}

	/**
	 * Depth-first: the view itself if it matches, else the first match among its children in child
	 * order, else null.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** A library of two songs, Alpha and Beta, and the app's services as the system makes them. */
	private static void alphaAndBetaWithTheService() throws Exception {
		// The songs go into a music folder under the cache dir; after MediaLibraryStub.install the
		// media store query returns them.
		File music = new File(RuntimeEnvironment.getApplication().getCacheDir(), "music");
		music.mkdirs();
		MediaPlaybackServiceTest.song(new File(music, "1.mp3"), "Alpha");
		MediaPlaybackServiceTest.song(new File(music, "2.mp3"), "Beta");
		MediaLibraryStub.install(music);
		ServiceHost.install();
	}

	/** The now-playing bar names the playing track, and its play/pause button pauses it. */
	@Test
	public void theNowPlayingBarShowsTheTrackAndPausesIt() throws Exception {
		alphaAndBetaWithTheService();
		// Bound with a null callback; the idle completes the bind so MusicUtils.service is set
		// before it is used.
		MusicUtils.bindToService(RuntimeEnvironment.getApplication(), null);
		shadowOf(Looper.getMainLooper()).idle();
		long[] ids = new long[2];
		// Sorting by _data orders rows by file path, so ids[0] is 1.mp3 (Alpha) and ids[1] is
		// 2.mp3 (Beta).
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, null, null, "_data")) {
			for (int i = 0; c.moveToNext(); i++)
				ids[i] = c.getLong(0);
		}
		// Opening the queue at index 1 makes Beta the playing track, which the bar must then name.
		MusicUtils.service.open(ids, 1);
		MusicUtils.service.resume();

		// The activity is rebuilt after playback has started, so the bar must pick up a track that
		// was already playing.
		activity = Robolectric.buildActivity(BrowsingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View bar = activity.findViewById(R.id.skin_nowplaying);
		assertEquals("Beta", ((TextView) bar.findViewById(R.id.skin_np_title)).getText().toString());

		assertTrue(MusicUtils.service.isPlaying());
		View playPause = bar.findViewById(R.id.skin_np_playpause);
		// A down and an up at the same point make a tap; the assert right after shows the pause
		// takes effect without idling the looper.
		long now = SystemClock.uptimeMillis();
		playPause.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		playPause.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		assertFalse(MusicUtils.service.isPlaying());
		// MusicUtils.service is static, so it is cleared to keep later tests off this test's
		// service.
		MusicUtils.service = null;
	}

	/** On a first launch the help tour runs to its end, opening the menu for the menu's steps. */
	@Test
	public void theFirstRunHelpTourOpensTheMenuForItsMenuSteps() {
		boolean menuShown = false;
		HelpOverlay overlay;
		// Each pass clicks the overlay's first Button and lets a second pass so the next step can
		// show; the loop ends once no HelpOverlay is left in the decor view, and step < 20 fails a
		// tour that never ends instead of looping forever.
		for (int step = 0; (overlay = find(activity.getWindow().getDecorView(), HelpOverlay.class)) != null; step++) {
			assertTrue("tour does not end", step < 20);
			// This only records that the menu was open at some step; the final asserts need it
			// opened at least once and closed at the end.
			menuShown |= activity.slidingMenu.isMenuShowing();
			find(overlay, Button.class).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		}
		assertTrue(menuShown);
		assertFalse(activity.slidingMenu.isMenuShowing());
	}

	@Test
	public void startsOnTheStartTab() {
		assertEquals(R.id.albumtab, activity.contentId);
		// currentFragment must be the fragment actually placed in browsing_content, not just one
		// the activity remembers.
		assertSame(activity.currentFragment, activity.getSupportFragmentManager().findFragmentById(R.id.browsing_content));
	}

	@Test
	public void aTabRowSwitchesTheShownTab() {
		Object albums = activity.currentFragment;
		clickRow(ItemType.BROWSER_ITEM, R.id.artisttab);
		assertEquals(R.id.artisttab, activity.contentId);
		// A tab row leaves no favorite selected, which reads as favoriteId -1.
		assertEquals(-1, activity.favoriteId);
		assertTrue(albums != activity.currentFragment);
		assertSame(activity.currentFragment, activity.getSupportFragmentManager().findFragmentById(R.id.browsing_content));
	}

	@Test
	public void aFavoriteRowOpensItsTrackList() {
		clickRow(ItemType.FAVORITES_ITEM, -1);
		// A favorite row is the reverse: contentId becomes -1 and favoriteId takes a value.
		assertEquals(-1, activity.contentId);
		assertTrue(activity.favoriteId != -1);
		assertTrue(activity.currentFragment instanceof TrackListFragment);
	}

	@Test
	public void theSettingsItemOpensTheSettingsScreen() {
		shadowOf(activity).clickMenuItem(24);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayerProSettingsActivity.class.getName(), next.getComponent().getClassName());
	}

	/** The shown artist tab becomes the grid when the artist view is set to a grid in settings. */
	@Test
	@Config(shadows = AudioHal.class)
	public void theShownTabTakesTheViewModeChosenInSettings() {
		// The artist tab starts as ArtistArtFragment; after the view mode is set to artistgrid it
		// must be ArtistsFragment and also be the fragment in browsing_content, so the shown tab
		// is really replaced.
		clickRow(ItemType.BROWSER_ITEM, R.id.artisttab);
		assertTrue(activity.currentFragment instanceof ArtistArtFragment);
		changeInSettings(AppSettings.KEY_ARTIST_VIEW_MODE, "artistgrid");
		assertTrue(activity.currentFragment instanceof ArtistsFragment);
		assertSame(activity.currentFragment, activity.getSupportFragmentManager().findFragmentById(R.id.browsing_content));
	}

	/**
	 * "Genres in menu" turned off in settings takes the genre tab's row out of the menu, though not
	 * out of the menu being edited (with its hidden tabs); turned on, it is back.
	 */
	@Test
	@Config(shadows = AudioHal.class)
	public void genresInMenuOffLeavesTheGenresRowOutUntilItIsOnAgain() {
		// The genre tab is in the tab list here, so only the genres-in-menu setting can keep its
		// row out of the menu below.
		AppSettings.getInstance(activity).setTabs(Arrays.asList(R.id.albumtab, R.id.genretab));
		changeInSettings(AppSettings.KEY_GENRES_IN_MENU, false);
		assertTrue(hasTabRow(R.id.albumtab));
		assertFalse(hasTabRow(R.id.genretab));
		// Edit mode lists the genre row even with the setting off; the idle runs any posted
		// refresh before the rows are checked.
		activity.listAdapter.setEditMode(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(hasTabRow(R.id.genretab));
		// Leaving edit mode hides the row again with no idle, so the adapter's rows change at
		// once.
		activity.listAdapter.setEditMode(false);
		assertFalse(hasTabRow(R.id.genretab));
		changeInSettings(AppSettings.KEY_GENRES_IN_MENU, true);
		assertTrue(hasTabRow(R.id.genretab));
	}

	@Test
	public void theSleepTimerItemOpensItsDialog() {
		// Menu item 50 adds the sleep timer dialog fragment, tagged SleepTimerFragment, once the
		// looper runs.
		shadowOf(activity).clickMenuItem(50);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SleepTimerFragment"));
	}

	/** The effects item opens the equalizer; a preset picked there is used on the player's session and saved. */
	@Test
	public void theEqualizerItemOpensTheEqualizerWhosePresetChoiceIsSaved() throws Exception {
		// A preset named Mine is saved and Manual then chosen, and that state is stored in
		// settings, so the equalizer screen opens on Manual with Mine among its presets.
		AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
		NativeEqualizer saved = new NativeEqualizer(0, null);
		saved.savePreset("Mine");
		saved.usePreset("Manual");
		settings.setNativeEqualizerProperties(saved.serialize());
		settings.save();
		saved.release();
		ServiceHost.install();
		MusicUtils.bindToService(RuntimeEnvironment.getApplication(), null);
		shadowOf(Looper.getMainLooper()).idle();

		// Menu item 48 starts ActivityEqualizer, which is then built from that started intent.
		shadowOf(activity).clickMenuItem(48);
		Intent next = shadowOf(activity).getNextStartedActivity();
		ActivityController<ActivityEqualizer> controller = Robolectric.buildActivity(ActivityEqualizer.class, next).setup();
		// Clicking the preset view shows a dialog fragment tagged EditChangePresetFragment_Change;
		// its list is found by searching the dialog window's views.
		controller.get().findViewById(R.id.skin_eq_preset).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView presets = find(((android.support.v4.app.DialogFragment) controller.get().getSupportFragmentManager()
				.findFragmentByTag("EditChangePresetFragment_Change")).getDialog().getWindow().getDecorView(), ListView.class);
		// Row 1 of that list is Mine here, and the current preset changes at once, without idling.
		presets.performItemClick(null, 1, 1);
		assertEquals("Mine", EffectManager.getEqualizer().getCurrentPresetName());
		controller.pause().stop().destroy();

		// After the screen is taken down, the stored properties, read into a new equalizer, must
		// name Mine, so the choice outlives the screen.
		assertEquals("Mine", new NativeEqualizer(0, settings.getNativeEqualizerProperties()).getCurrentPresetName());
		MusicUtils.service = null;
	}

	/** A song tapped in the Songs tab after the settings screen has closed (and unbound) plays. */
	@Test
	@Config(shadows = AudioHal.class)
	public void aSongTappedAfterSettingsHasClosedPlays() throws Exception {
		alphaAndBetaWithTheService();
		// A Songs tab alone, shown at start, makes currentFragment the song list; the activity is
		// rebuilt so it reads these settings.
		AppSettings.getInstance(activity).setTabs(Arrays.asList(R.id.songtab));
		AppSettings.getInstance(activity).setStartTab(R.id.songtab);
		activity = Robolectric.buildActivity(BrowsingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Rows are in library order: row 0 is Alpha and row 1 is Beta, which the track-name
		// asserts rely on.
		ListView songs = ((TrackListFragment) activity.currentFragment).getListView();
		songs.performItemClick(null, 0, songs.getAdapter().getItemId(0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Alpha", MusicUtils.service.getTrackName());

		shadowOf(activity).clickMenuItem(24);
		// After the settings screen runs its whole lifecycle, the same song list, kept from
		// before, must still reach the service and update the bar.
		Robolectric.buildActivity(PlayerProSettingsActivity.class, shadowOf(activity).getNextStartedActivity())
				.setup().pause().stop().destroy();
		songs.performItemClick(null, 1, songs.getAdapter().getItemId(1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Beta", MusicUtils.service.getTrackName());
		assertEquals("Beta", ((TextView) activity.findViewById(R.id.skin_np_title)).getText().toString());
		MusicUtils.service = null;
	}

	@Test
	public void theShownTabsRowOnlyClosesTheMenu() {
		Object albums = activity.currentFragment;
		// Picking the tab that is already shown must keep the very same fragment instance.
		clickRow(ItemType.BROWSER_ITEM, R.id.albumtab);
		assertSame(albums, activity.currentFragment);
	}
}
