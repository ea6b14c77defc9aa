/*
 * Fetches album details through the Last.fm fetcher off the UI thread and hands the result to the
 * callback on the UI thread. The result is null when the lookup throws. Artist and album names are
 * trimmed first, so surrounding spaces do not change the lookup.
 */
package com.music.playerpro.mp3players.artwork;

import android.os.AsyncTask;
import android.util.Log;

import com.music.playerpro.mp3players.ResultCallback;
import com.music.playerpro.mp3players.artwork.model.AlbumInfo;

public final class AlbumInfoTask extends AsyncTask 
{
    private String artist;
    private String album;
    private ResultCallback callback;

    public AlbumInfoTask(String album, String artist, ResultCallback callback)
    {
        this.artist = artist != null ? artist.trim() : null;
        this.album = album != null ? album.trim() : null;
        this.callback = callback;
    }

    private AlbumInfo fetchAlbumInfo()
    {
        AlbumInfo result = null;
        try
        {
            LastFmArtFetcher.getInstance();
            result = LastFmArtFetcher.getAlbumInfo(artist, album);
        }
        catch (Exception ex)
        {
            // The failure is logged with both names, and null is returned to the callback.
            Log.e("AlbumGetInfoTask", "album=" + album + ",artist=" + artist, ex);
        }

        return result;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return fetchAlbumInfo();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        AlbumInfo result = (AlbumInfo) obj;
        callback.onResult(result);
        super.onPostExecute(result);
    }
}
