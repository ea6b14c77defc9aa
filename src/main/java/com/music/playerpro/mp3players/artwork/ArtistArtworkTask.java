/*
 * Loads the cached album artwork for one artist off the UI thread. A media-store query lists the
 * artist's album ids sorted by album key, or for a composer the ids of albums holding that
 * composer's songs. AlbumCacheArtworkPager turns the cursor into pages, and the first page is
 * selected before the callback receives the pager on the UI thread. The callback gets null when
 * there is no artist id, when the query yields no cursor, or when anything throws.
 */
package com.music.playerpro.mp3players.artwork;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.music.playerpro.mp3players.ItemSource;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.ResultCallback;

public final class ArtistArtworkTask extends AsyncTask
{
    private Context context;
    private Long artistId;
    private String composer;
    private ResultCallback callback;

    /** For a composer (a name, else null) the albums are those that hold the composer's songs. */
    public ArtistArtworkTask(Context context, Long artistId, String composer, ResultCallback callback)
    {
        this.context = context;
        this.artistId = artistId;
        this.composer = composer;
        this.callback = callback;
    }

    private ItemSource fetchArtistAlbums()
    {
        ItemSource adapter = null;

        try
        {
            // An artist id is needed even for a composer lookup; with a null id nothing is
            // queried.
            if (artistId != null)
            {
                Uri uri = MediaStore.Audio.Artists.Albums.getContentUri("external", artistId.longValue());
                String selection = null;
                if (composer != null)
                {
                    // A composer is no artist, so it has no artist id to ask for.
                    uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
                    // The subquery on audio_meta picks each album that has at least one track by
                    // the composer.
                    selection = "_id IN (SELECT DISTINCT album_id FROM audio_meta WHERE composer=?)";
                }
                String[] cols = new String[]
                {
                    "_id"
                };
                String sortOrder = "album_key";

                // The composer is bound to the ? placeholder; the artist path has no placeholder
                // and passes no arguments.
                Cursor cursor = MusicUtils.query(context, uri, cols, selection, composer == null ? null : new String[] { composer }, sortOrder);
                if (cursor != null)
                {
                    adapter = new AlbumCacheArtworkPager(this, cursor, context);
                    // Selecting the first page lets callers use getItems at once; with no cached
                    // covers the current page stays 0.
                    if (adapter.getPageCount() > 0)
                    {
                        adapter.selectFirstPage();
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Log.e("ArtGetAllFromCacheTask", "Error while fetching album artwork for artist: ", ex);
        }

        return adapter;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return fetchArtistAlbums();
    }

    @Override
    public final void onPostExecute(Object obj)
    {
        ItemSource result = (ItemSource) obj;
        callback.onResult(result);
        super.onPostExecute(result);
    }
}
