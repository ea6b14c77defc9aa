/*
 * Looks up artist details through LastFmArtFetcher on a background thread and delivers the
 * ArtistInfo to the callback on the UI thread.
 */
package com.music.playerpro.mp3players.artwork;

import android.os.AsyncTask;
import android.util.Log;

import com.music.playerpro.mp3players.ResultCallback;
import com.music.playerpro.mp3players.artwork.model.ArtistInfo;

public final class ArtistInfoFetchTask extends AsyncTask {
   private String artistName;
   private ResultCallback callback;

   public ArtistInfoFetchTask(String artistName, ResultCallback callback) {
      this.artistName = artistName;
      this.callback = callback;
   }
   private ArtistInfo fetchInfo() {
	ArtistInfo info = null;

      try {
    	  LastFmArtFetcher.getInstance();
         info = LastFmArtFetcher.getArtistInfo(this.artistName);
      } catch (Exception e) {
         Log.e("ArtistGetInfoTask", "artist=" + this.artistName, e);
      }

      return info;
   }

   protected final Object doInBackground(Object[] params) {
	      return this.fetchInfo();
	   }

protected final void onPostExecute(Object result) {
   ArtistInfo info = (ArtistInfo)result;
   this.callback.onResult(info);
   super.onPostExecute(info);
}
}
