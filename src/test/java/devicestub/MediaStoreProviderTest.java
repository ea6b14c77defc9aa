package devicestub;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.music.playerpro.mp3players.SongFiles;

import org.jaudiotagger.tag.FieldKey;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MediaStoreProviderTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void artistAlbumsHoldTheTaggedFiles() throws Exception
	{
		File music = temp.newFolder("music");
		song(new File(music, "1.mp3"), "Alpha", "Ann", "First");
		song(new File(music, "2.mp3"), "Beta", "Ann", "Second");
		song(new File(music, "3.mp3"), "Gamma", "Bob", "Second");
		MediaLibraryStub.install(music);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		long ann;
		try (Cursor c = resolver.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, new String[] {"_id"}, "artist=?",
				new String[] {"Ann"}, null))
		{
			c.moveToFirst();
			ann = c.getLong(0);
		}
		// Ann has First and Second, so two rows. Second holds Beta by Ann and Gamma by Bob, so
		// numsongs is 2 while numsongs_by_artist counts only Beta, giving "Second 2 1". First
		// holds only Alpha, giving "First 1 1".
		try (Cursor c = resolver.query(MediaStore.Audio.Artists.Albums.getContentUri("external", ann),
				new String[] {"album", "numsongs", "numsongs_by_artist"}, null, null, "album_key"))
		{
			assertEquals(2, c.getCount());
			c.moveToFirst();
			assertEquals("First 1 1", c.getString(0) + " " + c.getInt(1) + " " + c.getInt(2));
			c.moveToNext();
			assertEquals("Second 2 1", c.getString(0) + " " + c.getInt(1) + " " + c.getInt(2));
		}
	}

	/** Writes a second of silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz) and tags it. */
	private static void song(File file, String title, String artist, String album) throws Exception
	{
		SongFiles.song(file, FieldKey.TITLE, title, FieldKey.ARTIST, artist, FieldKey.ALBUM, album);
	}
}
