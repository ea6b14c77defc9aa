/*
 * Searches for album artwork off the UI thread and hands the resulting ItemSource, or null on
 * error, to the callback. One constructor takes a free-text query, the other an album and an
 * artist, and all inputs are trimmed. A non-null query sends the search to GoogleArtSearch;
 * otherwise it goes to ArtworkUtils.searchAlbumArt.
 */
package com.music.playerpro.mp3players.artwork;

import android.os.AsyncTask;
import android.util.Log;

import com.music.playerpro.mp3players.ItemSource;
import com.music.playerpro.mp3players.ResultCallback;

public final class GoogleAlbumArtTask
  extends AsyncTask
{
  private final ResultCallback listener;
  private final String artist;
  private final String album;
  /**
   * Non-null only when built from the free-text constructor; its presence alone decides which
   * search runs.
   */
  private final String freeFlowQuery;
  private final int size;

  public GoogleAlbumArtTask(String query, int size, ResultCallback listener)
  {
    this.freeFlowQuery = query != null ? query.trim() : null;
    this.listener = listener;
    this.size = size;
    this.album = null;
    this.artist = null;
  }

  public GoogleAlbumArtTask(String album, String artist, int size, ResultCallback listener)
  {
    this.artist = artist != null ? artist.trim() : null;
    this.album = album != null ? album.trim() : null;
    this.listener = listener;
    this.size = size;
    this.freeFlowQuery = null;
  }

  private ItemSource fetchAlbumArt()
  {
    ItemSource result;
    try
    {
      if (this.freeFlowQuery == null)
      {
        result = ArtworkUtils.searchAlbumArt(this.artist, this.album, this.size);
      }
      else
      {
        GoogleArtSearch.getInstance();
        result = GoogleArtSearch.searchArt(this.freeFlowQuery, 10, false, this.size);
      }
    }
    catch (Exception e)
    {
      // Any exception is logged with all three inputs and turned into a null result, so the
      // callback always runs.
      Log.e("GoogleAlbumArtGetAllTask", "album=" + this.album + ",artist=" + this.artist + ",freeflow=" + this.freeFlowQuery, e);
      result = null;
    }
    return result;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    return fetchAlbumArt();
  }

  @Override
  public final void onPostExecute(Object result)
  {
    ItemSource source = (ItemSource)result;
    this.listener.onResult(source);
    super.onPostExecute(source);
  }
}
