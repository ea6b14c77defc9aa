package com.music.playerpro.mp3players;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import devicestub.MediaLibraryStub;

import org.jaudiotagger.tag.FieldKey;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MusicUtilsTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/** Lists, the lock screen and widgets show MediaStore's "<unknown>" artist by its display name. */
	@Test
	public void unknownArtistGetsTheDisplayName()
	{
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(context.getString(R.string.unknown_artist_name), MusicUtils.getArtistDisplayName(context, MediaStore.UNKNOWN_STRING));
		assertEquals("Ann", MusicUtils.getArtistDisplayName(context, "Ann"));
	}

	/** Track lengths show as m:ss, and from an hour up as h:mm:ss. */
	@Test
	public void timeStringGainsHoursFromAnHour()
	{
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("3:05", MusicUtils.makeTimeString(context, 185));
		assertEquals("1:01:01", MusicUtils.makeTimeString(context, 3661));
	}

	/** "Add to playlist" appends after the members already there, in the order given. */
	@Test
	public void addToPlaylistAppendsInOrder() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		File music = temp.newFolder("music");
		song(new File(music, "1.mp3"), "Alpha");
		song(new File(music, "2.mp3"), "Beta");
		song(new File(music, "3.mp3"), "Gamma");
		MediaLibraryStub.install(music);
		long[] ids = MusicUtils.getSongIdsForPaths(context, new String[] {music.getPath()});
		assertEquals(3, ids.length);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Playlists.NAME, "Mix");
		Uri uri = context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
		long id = Long.parseLong(uri.getLastPathSegment());

		MusicUtils.addToPlaylist(context, new long[] {ids[2], ids[0]}, id);
		MusicUtils.addToPlaylist(context, new long[] {ids[1]}, id);

		assertEquals(id, MusicUtils.getPlaylistId(context, "Mix"));
		assertArrayEquals(new long[] {ids[2], ids[0], ids[1]}, MusicUtils.getPlaylistTrackIds(context, id, null));
	}

	/** Writes a second of silent MPEG-1 Layer III frames and sets its title. */
	private static void song(File file, String title) throws Exception
	{
		SongFiles.song(file, FieldKey.TITLE, title);
	}
}
