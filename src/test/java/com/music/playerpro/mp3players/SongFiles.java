package com.music.playerpro.mp3players;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.datatype.Artwork;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Short silent MP3 files for the tests, tagged as each test asks. */
public final class SongFiles
{
	private SongFiles()
	{
	}

	/** Writes frames of silent MPEG-1 Layer III audio (128 kbit/s, 44.1 kHz: 38 frames make a second). */
	public static void silence(File file, int frames) throws IOException
	{
		byte[] frame = new byte[417];
		frame[0] = (byte) 0xFF;
		frame[1] = (byte) 0xFB;
		frame[2] = (byte) 0x90;
		try (FileOutputStream out = new FileOutputStream(file))
		{
			for (int i = 0; i < frames; i++)
			{
				out.write(frame);
			}
		}
	}

	/**
	 * A second of silence tagged with the fields given in pairs: a FieldKey, then its value (left out
	 * when null); the value of FieldKey.COVER_ART is an image file, embedded as the song's picture.
	 */
	public static void song(File file, Object... fields) throws Exception
	{
		silence(file, 38);
		AudioFile audio = AudioFileIO.read(file);
		Tag tag = audio.getTagOrCreateAndSetDefault();
		for (int i = 0; i < fields.length; i += 2)
		{
			if (fields[i] == FieldKey.COVER_ART)
			{
				tag.setField(Artwork.createArtworkFromFile((File) fields[i + 1]));
			}
			else if (fields[i + 1] != null)
			{
				tag.setField((FieldKey) fields[i], (String) fields[i + 1]);
			}
		}
		audio.commit();
	}
}
