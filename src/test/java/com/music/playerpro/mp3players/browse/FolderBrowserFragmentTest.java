/*
 * Exercises the folder tab over six silent songs laid out under the device's Music folder, which
 * MediaLibraryStub indexes. Each test gets a fresh host activity from library(), shows a
 * FolderBrowserFragment through show(), drives its list view, and reads its folder cursor as a
 * space-separated string of name/type pairs. Playback is observed through a dynamic proxy put in
 * MusicUtils.service, which records the ids and start position of each open call; paths() turns
 * those ids back into sorted file paths. The songs, the library, the artwork binding and the proxy
 * are all prepared before the host activity is built, and noService() clears the proxy afterwards.
 */
package com.music.playerpro.mp3players.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;
import com.music.playerpro.mp3players.artwork.ArtworkService;
import com.music.playerpro.mp3players.host.FragmentHost;
import com.music.playerpro.mp3players.menu.MenuItemWrapper;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.SongFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import devicestub.MediaLibraryStub;

/** The folder tab over the Music folder of the media library stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FolderBrowserFragmentTest
{
	/**
	 * The device's Music folder: the root the library indexes, and the prefix paths() cuts from
	 * each song's path.
	 */
	private File music;
	/**
	 * Built anew for each test; fragments are added to its content view.
	 */
	private FragmentHost host;
	/** The ids the service was last asked to play (MusicUtils.service records PlaybackService.open). */
	private long[] opened;
	/** The position in it the service was asked to start at. */
	private int openedAt;

	@Before
	public void library() throws Exception
	{
		music = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MUSIC);
		// Album1 and Mixed2 hold only songs, Mixed holds a song and the subfolder Deep, and
		// top.mp3 sits directly in Music; the first test expects these as ALBUM_FOLDER, FOLDER and
		// AUDIO_FILE rows.
		song(new File(music, "Album1/1.mp3"));
		song(new File(music, "Album1/2.mp3"));
		song(new File(music, "Mixed/3.mp3"));
		song(new File(music, "Mixed/Deep/4.mp3"));
		song(new File(music, "Mixed2/5.mp3"));
		song(new File(music, "top.mp3"));
		// Indexes the files just written, so it has to come after them.
		MediaLibraryStub.install(music);
		// The album-art preloader binds the artwork service, whose binder is used in process.
		Intent artwork = new Intent(RuntimeEnvironment.getApplication(), ArtworkService.class);
		// Registers the binder of a real ArtworkService created through Robolectric, so a bind to
		// that intent returns it in the same process.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(artwork,
				artwork.getComponent(), Robolectric.buildService(ArtworkService.class, artwork).create().get().onBind(artwork));
		// A dynamic proxy implements PlaybackService: open records its ids and start index, and
		// every other call does nothing.
		MusicUtils.service = (PlaybackService) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {PlaybackService.class}, (proxy, method, args) -> {
					if (method.getName().equals("open"))
					{
						opened = (long[]) args[0];
						openedAt = (Integer) args[1];
					}
					// Returns false for boolean methods, zero for other non-void primitive
					// results, and null for void and object results.
					return method.getReturnType() == boolean.class ? Boolean.FALSE
							: method.getReturnType().isPrimitive() && method.getReturnType() != void.class ? 0 : null;
				});
		// The settings instance outlives a test: no folder is remembered at the start.
		AppSettings.getInstance(RuntimeEnvironment.getApplication()).setLastFolder(null);
		// setup() takes the activity through create, start and resume.
		host = Robolectric.buildActivity(FragmentHost.class).setup().get();
	}

	@After
	public void noService()
	{
		// MusicUtils.service is static, so the proxy is cleared to keep it out of later tests.
		MusicUtils.service = null;
	}

	@Test
	public void startsInTheMusicFolderAndPlaysAFolderWithItsSubfolders() throws Exception
	{
		// With no folder given and none remembered, the fragment is expected to start at the Music
		// folder.
		final FolderBrowserFragment fragment = show(FolderBrowserFragment.newInstance(null));
		assertEquals(music, fragment.currentFolder);
		assertEquals("../PARENT_FOLDER Album1/ALBUM_FOLDER Mixed/FOLDER Mixed2/ALBUM_FOLDER top.mp3/AUDIO_FILE",
				names(fragment.folderCursor));

		// Position 2 is Mixed, after '..' at 0 and Album1 at 1.
		fragment.getListView().performItemClick(null, 2, 2);
		// The folder loads asynchronously, so this waits until the cursor shows Mixed's rows.
		waitFor(() -> names(fragment.folderCursor).startsWith("../PARENT_FOLDER Deep/"));
		assertEquals(new File(music, "Mixed"), fragment.currentFolder);
		assertEquals("../PARENT_FOLDER Deep/ALBUM_FOLDER 3.mp3/AUDIO_FILE", names(fragment.folderCursor));

		// Item id 49 from the options menu queues the current folder; the result holds Mixed's own
		// song and the one in Deep, so subfolders are included.
		fragment.onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(49)));
		assertEquals("Mixed/3.mp3 Mixed/Deep/4.mp3", paths(opened));
	}

	/** A tapped file plays its folder's songs (not the ".." row) from that file. */
	@Test
	public void aTappedFileQueuesOnlyTheSongsFromThatFile() throws Exception
	{
		final FolderBrowserFragment fragment = show(FolderBrowserFragment.newInstance(null));
		// Opens Album1, row 1.
		fragment.getListView().performItemClick(null, 1, 1);
		waitFor(() -> names(fragment.folderCursor).equals("../PARENT_FOLDER 1.mp3/AUDIO_FILE 2.mp3/AUDIO_FILE"));
		// Row 2 is 2.mp3, after '..' at 0 and 1.mp3 at 1; the queue holds both songs and
		// opened[openedAt] must be 2.mp3, so the '..' row does not shift the start index.
		fragment.getListView().performItemClick(null, 2, 2);
		assertEquals("Album1/1.mp3 Album1/2.mp3", paths(opened));
		assertEquals("Album1/2.mp3", paths(new long[] {opened[openedAt]}));
	}

	@Test
	public void reopensTheLastFolder() throws Exception
	{
		final FolderBrowserFragment first = show(FolderBrowserFragment.newInstance(null));
		first.getListView().performItemClick(null, 1, 1);
		waitFor(() -> names(first.folderCursor).contains("1.mp3"));
		// The first fragment is removed before a second is shown; the second, given no folder, is
		// expected to open Album1 again.
		host.getSupportFragmentManager().beginTransaction().remove(first).commit();
		host.getSupportFragmentManager().executePendingTransactions();

		FolderBrowserFragment again = show(FolderBrowserFragment.newInstance(null));
		assertEquals(new File(music, "Album1"), again.currentFolder);
		assertEquals("../PARENT_FOLDER 1.mp3/AUDIO_FILE 2.mp3/AUDIO_FILE", names(again.folderCursor));
	}

	/** Adds the fragment to the host, shows it as the host does for the shown tab, and waits for its list. */
	private FolderBrowserFragment show(final FolderBrowserFragment fragment) throws InterruptedException
	{
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		fragment.stop();
		// Waits for both the content flag and the cursor, since the list fills in after the
		// transaction returns.
		waitFor(() -> fragment.contentReady && fragment.folderCursor != null);
		return fragment;
	}

	private static String names(Cursor rows)
	{
		// Joins each row as FILE_NAME/FILE_TYPE with single spaces, e.g. "../PARENT_FOLDER
		// Album1/ALBUM_FOLDER"; the cursor is left past its last row.
		StringBuilder names = new StringBuilder();
		for (rows.moveToFirst(); !rows.isAfterLast(); rows.moveToNext())
		{
			names.append(names.length() > 0 ? " " : "").append(rows.getString(rows.getColumnIndexOrThrow("FILE_NAME")))
					.append('/').append(rows.getString(rows.getColumnIndexOrThrow("FILE_TYPE")));
		}
		return names.toString();
	}

	/** The files of the ids, relative to the Music folder, in name order. */
	private String paths(long[] ids)
	{
		List<String> paths = new ArrayList<String>();
		for (long id : ids)
		{
			// Each id is looked up in the media store's external audio table for its _data path.
			try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
					ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id), new String[] {"_data"}, null,
					null, null))
			{
				c.moveToFirst();
				// Cuts the Music path and its separator, so "<music>/Mixed/3.mp3" becomes
				// "Mixed/3.mp3".
				paths.add(c.getString(0).substring(music.getPath().length() + 1));
			}
		}
		// Sorted so the comparison ignores queue order.
		Collections.sort(paths);
		return String.join(" ", paths);
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException
	{
		// Polls up to 500 times, running pending main-looper tasks and sleeping 10 ms each, about
		// five seconds in all, then fails if the condition still does not hold.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Writes a second of silent MPEG-1 Layer III frames. */
	private static void song(File file) throws Exception
	{
		// Creates any missing folders on the path before the song is written.
		file.getParentFile().mkdirs();
		SongFiles.silence(file, 38);
	}
}
