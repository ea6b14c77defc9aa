package devicestub;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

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
		byte[] frame = new byte[417];
		frame[0] = (byte) 0xFF;
		frame[1] = (byte) 0xFB;
		frame[2] = (byte) 0x90;
		try (FileOutputStream out = new FileOutputStream(file))
		{
			for (int i = 0; i < 38; i++)
			{
				out.write(frame);
			}
		}
		AudioFile audio = AudioFileIO.read(file);
		Tag tag = audio.getTagOrCreateAndSetDefault();
		tag.setField(FieldKey.TITLE, title);
		tag.setField(FieldKey.ARTIST, artist);
		tag.setField(FieldKey.ALBUM, album);
		audio.commit();
	}
}
