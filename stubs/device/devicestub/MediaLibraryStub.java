package devicestub;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/**
 * Stands in for the device's media scanner and media files: it puts the media library stand-in
 * (MediaStoreProvider, authority "media") in place over one folder of audio and video files and
 * tells Robolectric's MediaPlayer each file's duration, so that the app can list and play them.
 * Called by the start (AppStart, -Dmedia.dir=FOLDER) and by tests over a folder they fill; call it
 * again after changing the folder.
 */
public final class MediaLibraryStub
{
	static volatile File folder;

	private MediaLibraryStub()
	{
	}

	/**
	 * Registers the media provider over the audio and video files under the folder (null: an empty
	 * library), makes each of them playable by path, file URI and content URI, and returns the
	 * provider.
	 */
	public static MediaStoreProvider install(File folder)
	{
		MediaLibraryStub.folder = folder;
		MediaStoreProvider provider = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		Context context = RuntimeEnvironment.getApplication();
		Uri[] lists = {MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI};
		for (Uri list : lists)
		{
			try (Cursor c = provider.query(list, new String[] {"_id", "_data", "duration"}, null, null, null))
			{
				while (c.moveToNext())
				{
					ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(c.getInt(2), 0);
					String path = c.getString(1);
					ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
					ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.fromFile(new File(path))), info);
					ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, ContentUris.withAppendedId(list, c.getLong(0))), info);
				}
			}
		}
		return provider;
	}
}
