package com.music.playerpro.mp3players.playlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import com.music.playerpro.mp3players.settings.AppSettings;

import devicestub.MediaLibraryStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Needs PlaylistBrowserActivity compiled (it waits on MediaPlaybackActivity) and declared in the
 * manifest, with the shortcut alias.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistBrowserActivityTest
{
	/** From the start the list holds the smart playlists, then the device's; picking one in shortcut mode returns a shortcut to it. */
	@Test
	public void listsSmartAndDevicePlaylistsAndMakesAShortcut() throws Exception
	{
		// A new process: no smart playlists left in the settings by earlier tests.
		for (Class<?> type : new Class<?>[] { AppSettings.class, PlaylistStore.class })
		{
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		MediaLibraryStub.install(null);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Playlists.NAME, "Road");
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
		PlaylistBrowserActivity activity = Robolectric.buildActivity(PlaylistBrowserActivity.class,
				new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
		for (int i = 0; i < 20; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		PlaylistFragment fragment = (PlaylistFragment) activity.contentFragment;
		ListView list = fragment.getListView();
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			Cursor c = (Cursor) list.getAdapter().getItem(i);
			names.append(names.length() > 0 ? "," : "").append(c.getString(c.getColumnIndexOrThrow("name")));
		}
		assertEquals("Recently added,Top rated,Recently played,Most played,Least played,Podcasts,Road", names.toString());

		list.performItemClick(null, 6, list.getAdapter().getItemId(6));
		Intent shortcut = shadowOf(activity).getResultIntent();
		assertEquals("Road", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(list.getAdapter().getItemId(6), launch.getLongExtra("playlist", 0));
	}
}
