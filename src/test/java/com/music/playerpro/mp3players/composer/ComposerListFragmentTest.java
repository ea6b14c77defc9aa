package com.music.playerpro.mp3players.composer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import android.content.Intent;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.music.playerpro.mp3players.ListViewCallback;
import com.music.playerpro.mp3players.MediaPlaybackCallback;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.artwork.ArtworkService;
import com.music.playerpro.mp3players.artwork.IntentHandler;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.SongFiles;
import com.music.playerpro.mp3players.widget2.HostProvider;
import com.music.playerpro.mp3players.widget2.IconProvider;

import devicestub.MediaLibraryStub;

import org.jaudiotagger.tag.FieldKey;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The composer tab (list mode) against the media stand-in: the tagged composers, and a tap. */
@RunWith(RobolectricTestRunner.class)
public class ComposerListFragmentTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	public static class Host extends SherlockFragmentActivity implements HostProvider, ListViewCallback, IntentHandler
	{
		IconProvider icons;
		String action;
		String composer;

		@Override
		public IconProvider getWidgetHost()
		{
			if (icons == null)
				icons = new IconProvider(this, AppSettings.getInstance(this, false));
			return icons;
		}

		@Override
		public void onStringAction(String action, String composer)
		{
			this.action = action;
			this.composer = composer;
		}

		@Override
		public void onFilterChanged(String composer)
		{
		}

		@Override
		public void onTrackChanged(MediaPlaybackCallback callback, String filter)
		{
		}

		@Override
		public void onRefresh()
		{
		}

		@Override
		public void handleIntent(Intent intent)
		{
		}
	}

	@Test
	public void listsTheTaggedComposersAndATapOpensTheComposersSongs() throws Exception
	{
		File music = temp.newFolder("music");
		song(new File(music, "1.mp3"), "Air", "Bach");
		song(new File(music, "2.mp3"), "Nocturne", "Chopin");
		song(new File(music, "3.mp3"), "Fugue", "Bach");
		MediaLibraryStub.install(music);
		// No art service in the test: the rows show without fetched art.
		shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
				new ComponentName(RuntimeEnvironment.getApplication(), ArtworkService.class));
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		ComposerListFragment fragment = ComposerListFragment.newInstance();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// The host lets the tab show its content once it is on screen.
		fragment.stop();
		ListView list = fragment.getListView();
		for (int i = 0; i < 100 && list.getAdapter() == null; i++)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}

		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Bach", ComposerListFragment.getComposerNames(fragment, new int[] {0})[0]);
		assertEquals("Chopin", ComposerListFragment.getComposerNames(fragment, new int[] {1})[0]);

		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		assertEquals("browse_tracks Bach", host.action + " " + host.composer);
		assertEquals(2, MusicUtils.getTracksForComposer(host, host.composer, null).length);
	}

	/** A second of silent MPEG-1 Layer III frames, tagged with a title and a composer. */
	static void song(File file, String title, String composer) throws Exception
	{
		SongFiles.song(file, FieldKey.TITLE, title, FieldKey.COMPOSER, composer);
	}
}
