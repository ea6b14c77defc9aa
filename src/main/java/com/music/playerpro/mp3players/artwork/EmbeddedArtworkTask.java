/*
 * Collects tracks with embedded artwork for an album, a composer or an artist off the UI thread.
 * It queries the media store for song file paths ordered by track number then title key. It hands
 * the cursor to EmbeddedArtworkPager and selects the first page if any. The pager, or null, then
 * goes to the callback on the UI thread.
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

public final class EmbeddedArtworkTask extends AsyncTask
{
    /**
     * Package-visible so EmbeddedArtworkPager can reach it through its owner.
     */
    Context context;
    private long albumId;
    private long artistId;
    private String composer;
    private ResultCallback callback;

    /** For a composer (a name, else null) the songs are the composer's. */
    public EmbeddedArtworkTask(Context context, long albumId, long artistId, String composer, ResultCallback callback)
    {
        this.context = context;
        this.albumId = albumId;
        this.artistId = artistId;
        this.composer = composer;
        this.callback = callback;
    }

    private ItemSource fetchEmbeddedArtwork()
    {
        ItemSource adapter = null;
        try
        {
            // Nothing is queried, and the callback gets null, only when both ids are negative and
            // there is no composer.
            if (albumId >= 0L || artistId >= 0L || composer != null)
            {
                Cursor cursor = null;
                // A positive album id wins. An album id of 0 or below falls back to the composer's
                // songs, else to the artist filter, even when the artist id is negative.
                if (albumId > 0L)
                {
                    Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    String[] cols = new String[]
                    {
                        "_data"
                    };
                    // The album id is a long, so concatenating it yields a plain numeric filter.
                    String selection = "album_id=" + albumId;
                    String orderBy = "track,title_key";
                    cursor = MusicUtils.query(context, uri, cols, selection, null, orderBy);
                }
                else
                {
                    Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    String[] cols = new String[]
                    {
                        "_data"
                    };
                    String selection = composer != null ? "composer=?" : "artist_id=" + artistId;
                    String orderBy = "track,title_key";
                    // The composer is bound to the placeholder; the artist filter needs no
                    // arguments.
                    cursor = MusicUtils.query(context, uri, cols, selection, composer != null ? new String[] { composer } : null, orderBy);
                }

                if (cursor != null)
                {
                    adapter = new EmbeddedArtworkPager(this, cursor);
                    // Selecting page 1 here lets the callback use getItems at once; with no
                    // embedded art the pager has no pages and stays unselected.
                    if (adapter.getPageCount() > 0)
                    {
                        adapter.selectFirstPage();
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Any failure, in the query or during extraction, is logged and null goes to the
            // callback.
            Log.e("ArtGetAllFromEmbeddedTask", "Error while fetching for embedded album artwork: ", ex);
        }

        return adapter;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return fetchEmbeddedArtwork();
    }

    @Override
    public final void onPostExecute(Object obj)
    {
        ItemSource result = (ItemSource) obj;
        callback.onResult(result);
        super.onPostExecute(result);
    }
}
