/*
 * Checks playlist files in M3U form under mounted external storage, using three songs by Bob
 * installed as the device's media library. One test exports a device playlist and reads it back by
 * name. The other writes a playlist file by hand whose paths no longer exist and checks which of
 * its entries still resolve to media ids. Media ids are looked up by file path through the content
 * resolver.
 */
package com.music.playerpro.mp3players.playlist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.SongFiles;

import devicestub.MediaLibraryStub;

import org.jaudiotagger.tag.FieldKey;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class M3uPlaylistTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private Context context;
	private File music;

	@Before
	public void library() throws Exception
	{
		context = RuntimeEnvironment.getApplication();
		// Mounted so that the playlist folder under external storage can be written and read.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		music = temp.newFolder("music");
		song(new File(music, "1.mp3"), "Alpha");
		song(new File(music, "2.mp3"), "Beta");
		song(new File(music, "3.mp3"), "Gamma");
		// Installed after the files exist, so the library lists all three songs.
		MediaLibraryStub.install(music);
	}

	/** Exporting a playlist to PlayerPro/Playlists/<name>.m3u.ppo and importing it gives back its songs in order. */
	@Test
	public void exportThenImportGivesBackTheSongs()
	{
		// 3.mp3 comes before 1.mp3, unlike library order, so the final check shows that the
		// playlist's order is kept.
		long[] songs = {id("3.mp3"), id("1.mp3")};
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Playlists.NAME, "Road");
		long road = ContentUris.parseId(context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values));
		MusicUtils.addToPlaylist(context, songs, road);

		// Only one device playlist exists, so the save reports a count of 1.
		assertEquals(Integer.valueOf(1), M3uPlaylist.saveAllPlaylists(context, null, null, true, new ProgressCallback()
		{
			@Override
			public void onProgress(int percentage)
			{
			}
		}));
		assertArrayEquals(new String[] {"Road"}, M3uPlaylist.listNames());
		assertArrayEquals(songs, M3uPlaylist.loadByName("Road").resolveMediaIds(context));
	}

	/** A track whose folder moved is found by its file name and duration; an unknown one is dropped. */
	@Test
	public void movedTrackIsFoundByFileNameAndDuration() throws Exception
	{
		long seconds;
		try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {"duration"},
				"_id=?", new String[] {String.valueOf(id("2.mp3"))}, null))
		{
			c.moveToFirst();
			// The file's #EXTINF length is in seconds, while MediaStore gives the duration in
			// milliseconds.
			seconds = c.getLong(0) / 1000;
		}
		File folder = new File(Environment.getExternalStorageDirectory(), "PlayerPro/Playlists");
		folder.mkdirs();
		try (FileWriter out = new FileWriter(new File(folder, "Old.m3u.ppo")))
		{
			// Neither /old/place path exists. Beta's entry carries its real length and file name,
			// while 9.mp3 matches no file in the library.
			out.write("#EXTM3U\n#EXTINF:" + seconds + ",Bob - Beta\n/old/place/2.mp3\n#EXTINF:9,X - Gone\n/old/place/9.mp3\n");
		}
		assertArrayEquals(new long[] {id("2.mp3")}, M3uPlaylist.loadByName("Old").resolveMediaIds(context));
	}

	private long id(String name)
	{
		try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {"_id"}, "_data=?",
				new String[] {new File(music, name).getPath()}, null))
		{
			c.moveToFirst();
			return c.getLong(0);
		}
	}

	private static void song(File file, String title) throws Exception
	{
		SongFiles.song(file, FieldKey.TITLE, title, FieldKey.ARTIST, "Bob");
	}
}
