package devicestub;

import android.media.MediaMetadataRetriever;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.datatype.Artwork;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/**
 * Stands in for the device's media metadata retriever where it reads a file's embedded picture
 * (MediaMetadataRetriever.getEmbeddedPicture), which Robolectric's retriever does not answer: a
 * Robolectric shadow that reads the first picture of the file's tag with jaudiotagger (mp3, m4a,
 * ogg, flac, wma ...) and answers null for a file without one or that can't be read, as a device
 * does. The start (AppStart) and the tests that pick art from tags run with
 * {@code @Config(shadows = TagPictureRetriever.class)}.
 */
@Implements(MediaMetadataRetriever.class)
public class TagPictureRetriever extends ShadowMediaMetadataRetriever
{
	private String path;

	@Implementation
	@Override
	protected void setDataSource(String path)
	{
		super.setDataSource(path);
		this.path = path;
	}

	@Implementation
	protected byte[] getEmbeddedPicture()
	{
		try
		{
			Tag tag = AudioFileIO.read(new File(path)).getTag();
			Artwork picture = tag == null ? null : tag.getFirstArtwork();
			return picture == null ? null : picture.getBinaryData();
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
