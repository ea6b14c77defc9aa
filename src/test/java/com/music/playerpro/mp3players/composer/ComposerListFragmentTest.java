/*
 * Exercises the composer tab's list view and its art menu against MediaLibraryStub. The nested
 * Host activity supplies the callbacks the fragment needs, builds its IconProvider lazily, and
 * records the last action and composer passed to onStringAction, which these tests and
 * ArtistListFragmentTest read. show() adds a ComposerListFragment to a host and polls until its
 * list has an adapter. The second test also serves one image through ArtworkWebStandIn, walks the
 * art menu to the art picker, and checks under which id the picked image is stored.
 */
package com.music.playerpro.mp3players.composer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.music.playerpro.mp3players.ListViewCallback;
import com.music.playerpro.mp3players.MediaPlaybackCallback;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artist.ActivityArtistArtPicker;
import com.music.playerpro.mp3players.artwork.AlbumArtLoader;
import com.music.playerpro.mp3players.artwork.ArtworkService;
import com.music.playerpro.mp3players.artwork.model.ArtworkSize;
import com.music.playerpro.mp3players.artwork.IntentHandler;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.SongFiles;
import com.music.playerpro.mp3players.widget2.HostProvider;
import com.music.playerpro.mp3players.widget2.IconProvider;

import com.sun.net.httpserver.HttpServer;

import devicestub.ArtworkWebStandIn;
import devicestub.MediaLibraryStub;

import org.jaudiotagger.tag.FieldKey;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** The composer tab (list mode) against the media stand-in: the tagged composers, and a tap. */
@RunWith(RobolectricTestRunner.class)
public class ComposerListFragmentTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * All interface methods except getWidgetHost and onStringAction do nothing.
	 */
	public static class Host extends SherlockFragmentActivity implements HostProvider, ListViewCallback, IntentHandler
	{
		IconProvider icons;
		String action;
		String composer;

		@Override
		public IconProvider getWidgetHost()
		{
			// Creates the IconProvider on first request and reuses it afterwards.
			if (icons == null)
				icons = new IconProvider(this, AppSettings.getInstance(this, false));
			return icons;
		}

		@Override
		public void onStringAction(String action, String composer)
		{
			// Keeps only the latest call; a test reads both fields after a tap.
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
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		ComposerListFragment fragment = show(host);
		ListView list = fragment.getListView();

		// Two rows for three songs, since Bach's two songs share a row; Bach is at row 0 and
		// Chopin at row 1.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Bach", ComposerListFragment.getComposerNames(fragment, new int[] {0})[0]);
		assertEquals("Chopin", ComposerListFragment.getComposerNames(fragment, new int[] {1})[0]);

		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		assertEquals("browse_tracks Bach", host.action + " " + host.composer);
		// Bach is tagged on 1.mp3 and 3.mp3, so two track ids come back for the composer the tap
		// reported.
		assertEquals(2, MusicUtils.getTracksForComposer(host, host.composer, null).length);
	}

	/** The composer list in the host, once its rows are loaded. */
	private static ComposerListFragment show(Host host) throws Exception
	{
		// No art service in the test: the rows show without fetched art.
		shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
				new ComponentName(RuntimeEnvironment.getApplication(), ArtworkService.class));
		ComposerListFragment fragment = ComposerListFragment.newInstance();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// The host lets the tab show its content once it is on screen.
		fragment.stop();
		// Polls at most 100 times, 20 ms apart; it returns even if no adapter arrives, leaving the
		// caller's assertions to fail.
		for (int i = 0; i < 100 && fragment.getListView().getAdapter() == null; i++)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		return fragment;
	}

	/** A web image picked from a composer's art menu is stored as the composer's picture, not an artist's. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aComposersWebPickIsStoredAsTheComposersArt() throws Exception
	{
		File music = temp.newFolder("music");
		song(new File(music, "1.mp3"), "Air", "Bach");
		MediaLibraryStub.install(music);
		File web = temp.newFolder("web");
		try (FileOutputStream out = new FileOutputStream(new File(web, "bach.png")))
		{
			// A 30 x 30 PNG in the folder the web server serves.
			Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Started before the host so the picker can reach it, and stopped in finally so the socket
		// is released even when an assertion fails.
		HttpServer server = ArtworkWebStandIn.start(web);
		try
		{
			Host host = Robolectric.buildActivity(Host.class).setup().get();
			ComposerListFragment fragment = show(host);
			ListView list = fragment.getListView();
			// A long press on row 0, Bach, starts the action mode whose menu holds item 41.
			list.getOnItemLongClickListener().onItemLongClick(list, null, 0, list.getAdapter().getItemId(0));
			fragment.actionModeCallback.onActionItemClicked(fragment.actionMode, fragment.actionMode.getMenu().findItem(41));
			ShadowLooper.idleMainLooper();
			// Item 1 of the dialog opened by item 41 starts the picker; its start intent is then
			// used to build ActivityArtistArtPicker.
			shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
			ActivityArtistArtPicker picker = Robolectric.buildActivity(ActivityArtistArtPicker.class,
					shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
			GridView grid = (GridView) picker.findViewById(R.id.artpickergrid);
			// Waits up to 200 rounds of 20 ms for the search results to fill the grid.
			for (int i = 0; i < 200 && grid.getAdapter().getCount() == 0; i++)
			{
				ShadowLooper.idleMainLooper();
				Thread.sleep(20);
			}
			// A tap picks the image once its download has arrived.
			View cell = grid.getAdapter().getView(0, null, new FrameLayout(picker));
			// Clicks repeatedly until the picker finishes, or for about four seconds.
			for (int i = 0; i < 200 && !picker.isFinishing(); i++)
			{
				cell.performClick();
				ShadowLooper.idleMainLooper();
				Thread.sleep(20);
			}

			// The composer's art is stored under id -1 with the name, while an artist lookup with
			// id 1 finds nothing for the same name.
			assertNotNull(AlbumArtLoader.getArtistImage(-1L, "Bach", ArtworkSize.LARGE));
			assertNull(AlbumArtLoader.getArtistImage(1L, "Bach", ArtworkSize.LARGE));
		}
		finally
		{
			server.stop(0);
		}
	}

	/** A second of silent MPEG-1 Layer III frames, tagged with a title and a composer. */
	static void song(File file, String title, String composer) throws Exception
	{
		// The title and composer go to SongFiles.song as field and value pairs.
		SongFiles.song(file, FieldKey.TITLE, title, FieldKey.COMPOSER, composer);
	}
}
