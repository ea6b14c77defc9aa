/*
 * Drives the album tab's art actions end to end on a host activity. A long press opens the tab's
 * action mode, a menu item opens the art dialog, and the chosen dialog entry starts a picker,
 * cropper or info screen, whose outcome is checked through ArtworkUtils and ArtworkCache. setUp
 * writes one tagged song with front.png beside it, installs the media library, binds
 * ArtworkService in process and reads the album id every test uses. Loading runs off the main
 * thread, so tests poll idle() for a bounded number of rounds.
 */
package com.music.playerpro.mp3players.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.FrameLayout;

import com.music.playerpro.mp3players.BrowserTestHost;
import com.music.playerpro.mp3players.SongFiles;
import com.music.playerpro.mp3players.artwork.ActivityArtPicker;
import com.music.playerpro.mp3players.artwork.ArtCropperActivity;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;
import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkService;
import com.music.playerpro.mp3players.artwork.ArtworkUtils;
import com.music.playerpro.mp3players.settings.AppSettings;

import com.sun.net.httpserver.HttpServer;

import devicestub.ArtworkWebStandIn;
import devicestub.MediaLibraryStub;
import devicestub.ServiceHost;
import devicestub.TagPictureRetriever;

import org.jaudiotagger.tag.FieldKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The album tab's art menu: a picked folder image or web search image is saved as the album's art; clear deletes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumArtPickTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@After
	public void emptyCache()
	{
		// The artwork cache is static, so it is cleared after each test to stop a bitmap cached
		// here from answering the next test's checks.
		ArtworkCache.clear();
	}

	private BrowserTestHost host;
	private long albumId;
	private File music;

	/** The tab over a folder holding one song of album "First" and, beside it, front.png (24 x 24). */
	@Before
	public void setUp() throws Exception
	{
		music = temp.newFolder("music");
		AlbumTabTest.song(new File(music, "1.mp3"), "Alpha", "Ann", "First");
		png(new File(music, "front.png"), 24);
		MediaLibraryStub.install(music);
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		// A bind to ArtworkService is answered with the binder of a directly created service, so
		// the app's art requests reach it inside this process.
		shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, ArtworkService.class),
				Robolectric.buildService(ArtworkService.class).create().get().onBind(new Intent()));
		host = Robolectric.buildActivity(BrowserTestHost.class).setup().get();
		AppSettings.getInstance(host).setAlbumSortOrder(false, false, "sorting_title");
		// Only one album exists, so the first row of the albums table is the album every test
		// works on.
		try (Cursor c = host.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] { "_id" }, null, null, null))
		{
			c.moveToFirst();
			albumId = c.getLong(0);
		}
	}

	@Test
	public void pickFromFolderSavesTheAlbumArt() throws Exception
	{
		// The album starts without stored art even though front.png sits in its folder, so the
		// later true comes from the pick.
		assertFalse(ArtworkUtils.findArtwork(host, albumId));
		Intent request = choose(3, com.music.playerpro.mp3players.R.string.pick_art_src_folder);

		// The picker lists the folder's one image; a tap on it saves it and reports success.
		ActivityArtPicker picker = pickTheOnlyImage(request);
		// Width 24 shows that the stored art is front.png, the only 24-pixel image in this test.
		assertEquals(24, ArtworkUtils.loadAlbumArt(host, null, albumId).getWidth());

		// Handed back to the tab, the row's art is refreshed from the store.
		shadowOf(host).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		idle();
		assertEquals(host.getResources().getQuantityString(com.music.playerpro.mp3players.R.plurals.albumart_success, 1, 1),
				org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// A non-null 10 x 10 bitmap from the cache shows that the row's art can now be loaded.
		assertNotNull(ArtworkCache.getAlbumArt(host, albumId, 10, 10).bitmap);
	}

	/** Pick from tags lists the picture embedded in the album's song (read by the device's retriever); a tap saves it. */
	@Test
	@Config(shadows = TagPictureRetriever.class)
	public void pickFromTagsSavesTheEmbeddedPicture() throws Exception
	{
		File picture = temp.newFile("cover.png");
		png(picture, 32);
		// Rewriting 1.mp3 embeds the 32-pixel cover. Width 32 later tells it apart from
		// front.png's 24.
		SongFiles.song(new File(music, "1.mp3"), FieldKey.TITLE, "Alpha", FieldKey.ARTIST, "Ann", FieldKey.ALBUM, "First", FieldKey.COVER_ART, picture);

		pickTheOnlyImage(choose(4, com.music.playerpro.mp3players.R.string.pick_art_src_tags));

		assertEquals(32, ArtworkUtils.loadAlbumArt(host, null, albumId).getWidth());
	}

	/** The art picker the request opens lists one image; a tap on it saves it as the album's art and reports success. */
	private ActivityArtPicker pickTheOnlyImage(Intent request)
	{
		assertEquals(ActivityArtPicker.class.getName(), request.getComponent().getClassName());
		ActivityArtPicker picker = Robolectric.buildActivity(ActivityArtPicker.class, request).setup().get();
		android.widget.GridView grid = (android.widget.GridView) picker.findViewById(com.music.playerpro.mp3players.R.id.artpickergrid);
		// The image list loads off the main thread, so this waits up to 100 rounds. The
		// exact-count check below then fails with a number instead of hanging.
		for (int i = 0; i < 100 && grid.getAdapter().getCount() == 0; i++)
		{
			idle();
		}
		assertEquals(1, grid.getAdapter().getCount());
		// A click on a freshly made cell is how the tap is sent. The save then runs asynchronously
		// until the picker finishes.
		grid.getAdapter().getView(0, null, new FrameLayout(picker)).performClick();
		for (int i = 0; i < 100 && !picker.isFinishing(); i++)
		{
			idle();
		}
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertTrue(shadowOf(picker).getResultIntent().getBooleanExtra("success", false));
		assertTrue(ArtworkUtils.findArtwork(host, albumId));
		return picker;
	}

	/** The web search (served by the stand-in) lists its image; a pick downloads and stores it. */
	@Test
	public void webSearchPickDownloadsAndSavesTheAlbumArt() throws Exception
	{
		File web = temp.newFolder("web");
		png(new File(web, "ann-first.png"), 36);
		HttpServer server = ArtworkWebStandIn.start(web);
		try
		{
			Intent request = choose(1, com.music.playerpro.mp3players.R.string.pick_art_src_internet);
			AlbumActivityArtPicker picker = Robolectric.buildActivity(AlbumActivityArtPicker.class, request).setup().get();
			for (int i = 0; i < 200 && picker.adapter.getCount() == 0; i++)
			{
				idle();
			}
			assertEquals(1, picker.adapter.getCount());
			android.view.View cell = picker.adapter.getView(0, null, new FrameLayout(picker));
			// The click waits until the adapter's files[0] is set, which happens only after
			// getView has started the cell's work.
			for (int i = 0; i < 200 && picker.adapter.files[0] == null; i++)
			{
				idle();
			}
			cell.performClick();
			for (int i = 0; i < 200 && !picker.isFinishing(); i++)
			{
				idle();
			}
			assertTrue(shadowOf(picker).getResultIntent().getBooleanExtra("success", false));
			assertEquals(36, ArtworkUtils.loadAlbumArt(host, null, albumId).getWidth());
		}
		finally
		{
			server.stop(0);
		}
	}

	/** The browser's album row asks the art service for its missing cover; the service fetches it from the web stand-in. */
	@Test
	public void artServiceFetchesAMissingCoverFromTheWeb() throws Exception
	{
		new File(music, "front.png").delete();
		File web = temp.newFolder("web");
		png(new File(web, "ann-first.png"), 36);
		HttpServer server = ArtworkWebStandIn.start(web);
		try
		{
			AppSettings settings = AppSettings.getInstance(host);
			// A single album tab that is also the start tab, with the start favorite set to -1,
			// makes BrowsingActivity open on the album list whose row asks for the art.
			settings.setTabs(java.util.Arrays.asList(com.music.playerpro.mp3players.R.id.albumtab));
			settings.setStartTab(com.music.playerpro.mp3players.R.id.albumtab);
			settings.setStartFavorite(-1);
			ServiceHost.install();
			Robolectric.buildActivity(com.music.playerpro.mp3players.BrowsingActivity.class).setup().get();
			for (int i = 0; i < 200 && !ArtworkUtils.findArtwork(host, albumId); i++)
			{
				idle();
				// Each round idles, then calls ServiceHost.deliverStarted(), until the art is
				// found or 200 rounds pass.
				ServiceHost.deliverStarted();
			}
			assertEquals(36, ArtworkUtils.loadAlbumArt(host, null, albumId).getWidth());
		}
		finally
		{
			server.stop(0);
		}
	}

	/** Info from the album's menu: the info screen shows the release date, wiki and cover that Last.fm (the web stand-in) gives. */
	@Test
	public void albumInfoShowsTheWikiAndCoverFromTheWeb() throws Exception
	{
		File web = temp.newFolder("web");
		png(new File(web, "first.png"), 30);
		java.nio.file.Files.write(new File(web, "catalogue.txt").toPath(),
				"album\tAnn\tFirst\tfirst.png\t2001\tA first album.\tAlpha=60\n".getBytes("UTF-8"));
		HttpServer server = ArtworkWebStandIn.start(web);
		try
		{
			AlbumListFragment tab = showTab();
			tab.listView.getOnItemLongClickListener().onItemLongClick(tab.listView, null, 0, albumId);
			// The action item with id 16 starts the info screen, which is built next from the
			// host's last started intent.
			tab.actionCallback.onActionItemClicked(tab.actionMode, tab.actionMode.getMenu().findItem(16));
			ActivityAlbumGetInfo info = Robolectric.buildActivity(ActivityAlbumGetInfo.class, shadowOf(host).getNextStartedActivity()).setup().get();
			android.widget.TextView description = (android.widget.TextView) info.findViewById(com.music.playerpro.mp3players.R.id.description);
			// An empty description means the web answer has not arrived yet.
			for (int i = 0; i < 200 && description.getText().length() == 0; i++)
			{
				idle();
			}
			String text = description.getText().toString();
			assertTrue(text, text.contains("2001") && text.contains("A first album."));
			android.widget.ImageView art = (android.widget.ImageView) info.findViewById(com.music.playerpro.mp3players.R.id.art);
			assertNotNull(((android.graphics.drawable.BitmapDrawable) art.getDrawable()).getBitmap());
		}
		finally
		{
			server.stop(0);
		}
	}

	/** Edit album art: the cropper turns the stored art (40 x 20) a quarter turn and saves its crop window. */
	@Test
	public void cropAndRotateSavesTheCroppedArt() throws Exception
	{
		File art = temp.newFile("art.png");
		try (FileOutputStream out = new FileOutputStream(art))
		{
			// The image is 40 x 20, so after a quarter turn the saved crop must be taller than it
			// is wide.
			Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertTrue(ArtworkUtils.saveArt(host, null, "Ann", "First", albumId, art));
		ArtworkDefaults.load(host, temp.newFolder("cache").getPath(), result -> { });
		Intent request = choose(5, com.music.playerpro.mp3players.R.string.edit_album_art);
		// visible() attaches the window, so the crop view is laid out before the rotate click.
		ArtCropperActivity cropper = Robolectric.buildActivity(ArtCropperActivity.class, request).setup().visible().get();
		idle();
		cropper.findViewById(com.music.playerpro.mp3players.R.id.buttonrotate).performClick();
		idle();
		// The button bar is taken as child 3 of the crop view's parent, and the button clicked is
		// that bar's second child.
		android.view.ViewGroup buttons = (android.view.ViewGroup) ((android.view.ViewGroup) cropper.findViewById(
				com.music.playerpro.mp3players.R.id.cropimageview).getParent()).getChildAt(3);
		buttons.getChildAt(1).performClick();
		for (int i = 0; i < 100 && !cropper.isFinishing(); i++)
		{
			idle();
		}
		assertTrue(shadowOf(cropper).getResultIntent().getBooleanExtra("success", false));
		// Clearing the cache makes loadAlbumArt read the saved file rather than a bitmap cached
		// before the crop.
		ArtworkCache.clear();
		Bitmap saved = ArtworkUtils.loadAlbumArt(host, null, albumId);
		// Taller than wide shows the turn. A height under 40 shows that a window smaller than the
		// whole turned 20 x 40 image was saved.
		assertTrue(saved.getWidth() + " x " + saved.getHeight(), saved.getHeight() > saved.getWidth() && saved.getHeight() < 40);
	}

	/** Clear album art deletes the stored cover, so it does not come back from the store. */
	@Test
	public void clearDeletesTheStoredArt() throws Exception
	{
		File art = temp.newFile("art.png");
		png(art, 40);
		// Art is stored first, so the clear entry has something to delete.
		assertTrue(ArtworkUtils.saveArt(host, null, "Ann", "First", albumId, art));
		clickArtMenu(6, com.music.playerpro.mp3players.R.string.clear_album_art);
		idle();
		assertEquals(host.getString(com.music.playerpro.mp3players.R.string.albumart_cleared), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertFalse(ArtworkUtils.findArtwork(host, albumId));
	}

	/** Long press on the album's row, the art menu entry, then the art dialog's entry at position item; returns the started request. */
	private Intent choose(int item, int label)
	{
		clickArtMenu(item, label);
		// The dialog entry starts its screen for a result, and that intent is returned so the
		// picker or cropper can be built from it.
		return shadowOf(host).getNextStartedActivityForResult().intent;
	}

	private void clickArtMenu(int item, int label)
	{
		AlbumListFragment tab = showTab();
		tab.listView.getOnItemLongClickListener().onItemLongClick(tab.listView, null, 0, albumId);
		// The action item with id 40 opens the art dialog that the next lines inspect.
		tab.actionCallback.onActionItemClicked(tab.actionMode, tab.actionMode.getMenu().findItem(40));
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The label at position item is checked before the click, so a reordered dialog fails here
		// instead of running another action.
		assertEquals(host.getString(label), dialog.getListView().getAdapter().getItem(item));
		shadowOf(dialog).clickOnItem(item);
	}

	private AlbumListFragment showTab()
	{
		AlbumListFragment tab = AlbumListFragment.newEmptyInstance();
		// The tab goes under the host's content view, and the transaction runs at once so the
		// tab's list exists before the wait below.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		tab.stop();
		// Waits until the tab's cursor has loaded, so the long press at position 0 finds the album
		// row.
		for (int i = 0; i < 100 && tab.cursor == null; i++)
		{
			idle();
		}
		return tab;
	}

	/**
	 * Writes a square PNG of the given side. The distinct sides let the width checks tell the
	 * image sources apart.
	 */
	private static void png(File file, int size) throws Exception
	{
		try (FileOutputStream out = new FileOutputStream(file))
		{
			Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void idle()
	{
		// Idles, sleeps 20 ms so background threads can post their results, then idles again to
		// run what they posted. An interrupt is rethrown unchecked because callers declare no
		// exception.
		shadowOf(Looper.getMainLooper()).idle();
		try
		{
			Thread.sleep(20);
		}
		catch (InterruptedException e)
		{
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
