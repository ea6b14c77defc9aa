/*
 * Loads one song's artwork as a bitmap off the UI thread and delivers it to a weakly held callback
 * on the UI thread. The song is given either by id, whose album, artist and file path are looked
 * up in the media store, or by those values directly. The load goes through ArtworkLoader's chain
 * with no default-image source, and the shared default art is returned whenever no bitmap results.
 * A bitmap nobody receives, through cancellation or a lost callback, is recycled unless it is the
 * default art.
 */
package com.music.playerpro.mp3players.artwork;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.ResultCallback;

import java.lang.ref.WeakReference;

public final class SongArtworkTask extends AsyncTask
{
    /**
     * Column order matches the getLong and getString indexes used in doInBackground.
     */
    private static final String[] PROJECTION = new String[]
    {
        "album_id", "artist_id", "artist", "_data"
    };

	private boolean preferThumbnail;

    private String artistName;

    private Context context;

    private String filePath;

    private long songId;
    private long albumId;
    private long artistId;
    /**
     * Weak, so a pending task does not keep the receiver alive.
     */
    private WeakReference callbackRef;

    public SongArtworkTask(Context context, long songId, boolean preferThumbnail, ResultCallback callback)
    {
        this.context = context;
        this.callbackRef = new WeakReference(callback);
        this.songId = songId;
        this.albumId = -1L;
        this.artistId = -1L;
        this.artistName = null;
        this.filePath = null;
        this.preferThumbnail = preferThumbnail;
    }

    public SongArtworkTask(Context context, long albumId, long artistId, String artistName, String filePath, boolean preferThumbnail, ResultCallback callback)
    {
        this.context = context;
        this.callbackRef = new WeakReference(callback);
        // A songId of -1 tells doInBackground to skip the lookup.
        this.songId = -1L;
        this.albumId = albumId;
        this.artistId = artistId;
        this.artistName = artistName;
        this.filePath = filePath;
        this.preferThumbnail = preferThumbnail;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        ArtworkResult2 result = null;

        long albumId = this.albumId;
        long artistId = this.artistId;
        String artistName = this.artistName;
        String filePath = this.filePath;
        if (songId != -1L)
        {
            // Rows are matched by the numeric song id; when no row matches, the -1 and null
            // defaults stay and no load happens.
            Cursor cursor = MusicUtils.query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION, "_id=" + this.songId, null, null);
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    albumId = cursor.getLong(0);
                    artistId = cursor.getLong(1);
                    artistName = cursor.getString(2);
                    filePath = cursor.getString(3);
                }

                cursor.close();
            }
        }

        // All four values are required; e.g. a song with no artist name goes straight to the
        // default art.
        if (albumId != -1L && artistId != -1L && artistName != null && filePath != null)
        {
            ArtworkRequest2 request = new ArtworkRequest2(albumId, artistId, artistName, filePath, preferThumbnail);
            // A null source skips the default-stream step, so a failed load falls to the default
            // art below.
            result = ArtworkLoader.loadArtwork(context, null, request);
        }

		Bitmap icon = null;
		if (result != null) {
			icon = result.bitmap;
		}

		return icon != null ? icon : ArtworkDefaults.DEFAULT_ART;
    }

    @Override
    protected final void onCancelled(Object obj)
    {
        Bitmap icon = (Bitmap)obj;
        // The default art is shared, so only a bitmap loaded for this task is recycled.
        if (icon != null && icon != ArtworkDefaults.DEFAULT_ART)
        {
            icon.recycle();
        }
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Bitmap icon = (Bitmap)obj;
        ResultCallback callback = (ResultCallback)callbackRef.get();
        if (callback != null)
        {
            callback.onResult(icon);
        }
        else
        {
            if (icon != null && icon != ArtworkDefaults.DEFAULT_ART)
            {
                icon.recycle();
            }
        }
    }
}
