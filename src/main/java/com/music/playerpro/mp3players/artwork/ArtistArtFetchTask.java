/*
 * Runs a GoogleArtSearch query for one artist name off the UI thread, asking for 10 results of the
 * stored type. The resulting ItemSource is handed to the callback on the UI thread.
 */
package com.music.playerpro.mp3players.artwork;

import android.os.AsyncTask;
import android.util.Log;

import com.music.playerpro.mp3players.ItemSource;
import com.music.playerpro.mp3players.ResultCallback;

public final class ArtistArtFetchTask extends AsyncTask {
   private final String artistName;
   private final ResultCallback callback;
   private final int type;

   public ArtistArtFetchTask(String artistName, int type, ResultCallback callback) {
      this.artistName = artistName;
      this.callback = callback;
      this.type = type;
   }

   private ItemSource fetchArtist() {
	   ItemSource result = null;

      try {
         GoogleArtSearch.getInstance();
         result = GoogleArtSearch.searchArt(this.artistName, 10, false, this.type);
      } catch (Exception e) {
         Log.e("ArtistArtGetAllTask", "artist=" + this.artistName, e);
      }

      return result;
   }

   protected final Object doInBackground(Object[] params) {
      return this.fetchArtist();
   }

   protected final void onPostExecute(Object result) {
      ItemSource source = (ItemSource)result;
      this.callback.onResult(source);
      super.onPostExecute(source);
   }
}
