package com.music.playerpro.mp3players;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.music.playerpro.mp3players.favorites.ContentItem;
import com.music.playerpro.mp3players.favorites.FavoritesStore;
import com.music.playerpro.mp3players.settings.AppSettings;

import devicestub.MediaLibraryStub;
import devicestub.ServiceHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** The launcher screen: its migrations, then the screen it opens once the service is bound. */
@RunWith(RobolectricTestRunner.class)
public class MusicBrowserActivityTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private Application app;

	/** A new process: no settings or favorites left from earlier tests. */
	@Before
	public void freshProcess() throws Exception
	{
		app = RuntimeEnvironment.getApplication();
		dropSingletons();
	}

	/** Forgets the settings and favorites that an earlier test's start left in this process. */
	static void dropSingletons() throws Exception
	{
		for (Class<?> type : new Class<?>[] { AppSettings.class, FavoritesStore.class })
		{
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** With the startup setting "player if queue" and a saved queue, the start ends on the player. */
	@Test
	public void aSavedQueueOpensThePlayer() throws Exception
	{
		File music = temp.newFolder("music");
		silentMp3(new File(music, "1.mp3"));
		silentMp3(new File(music, "2.mp3"));
		MediaLibraryStub.install(music);
		StringBuilder queue = new StringBuilder();
		try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, null, null, null))
		{
			while (c.moveToNext())
			{
				queue.append(queue.length() > 0 ? "," : "").append(c.getLong(0));
			}
		}
		app.getSharedPreferences("Music", 0).edit().putString("queue", queue.toString()).commit();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("startup_mode", "startup_player_if_queue").commit();
		ServiceHost.install();

		MusicBrowserActivity activity = launch();

		assertEquals(MediaPlaybackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** After an upgrade from an old version has run, the next start in the same process migrates nothing. */
	@Test
	public void aSecondStartDoesNotRunTheUpgradeAgain() throws Exception
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		prefs.edit().putInt("last_version", 97).putString("library_mode", "none").commit();
		MediaLibraryStub.install(temp.newFolder("music"));
		ServiceHost.install();

		Robolectric.buildActivity(BrowsingActivity.class, shadowOf(launch()).getNextStartedActivity()).setup();
		Map<String, ?> upgraded = new HashMap<String, Object>(prefs.getAll());
		launch();

		assertEquals("plus", upgraded.get("library_mode"));
		assertEquals(upgraded, new HashMap<String, Object>(prefs.getAll()));
	}

	/** Starts the launcher screen and lets its work run until it has opened the next screen. */
	private MusicBrowserActivity launch() throws Exception
	{
		MusicBrowserActivity activity = Robolectric.buildActivity(MusicBrowserActivity.class, new Intent(app, MusicBrowserActivity.class)).setup().get();
		for (int i = 0; i < 50 && !activity.isFinishing(); i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return activity;
	}

	/** A first start, with no playlists in the media library, seeds three smart playlists as favorites. */
	@Test
	public void aFirstStartSeedsThreeFavorites()
	{
		MediaLibraryStub.install(null);

		Robolectric.buildActivity(MusicBrowserActivity.class).create();

		ContentItem[] items = FavoritesStore.getInstance(app).getItems();
		assertEquals(3, items.length);
		String[] names = { items[0].getName(), items[1].getName(), items[2].getName() };
		assertArrayEquals(new String[] { "Recently added", "Top rated", "Most played" }, names);
		long[] ids = { items[0].getContentId(), items[1].getContentId(), items[2].getContentId() };
		assertArrayEquals(new long[] { -1L, -2L, -4L }, ids);
	}

	/** A second of silent MPEG-1 Layer III frames. */
	private static void silentMp3(File file) throws Exception
	{
		SongFiles.silence(file, 38);
	}
}
