/*
 * Saves artist artwork on a background thread from one input chosen by the constructor: a content
 * Uri, an ArtSource, or a url with a file path. saveArt tries these in that order and stores the
 * art through AlbumArtLoader. On success it invalidates the artist's ArtworkCache entries so later
 * lookups reload. The Boolean outcome reaches the callback in onPostExecute on the UI thread.
 */
package com.music.playerpro.mp3players.artwork;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.music.playerpro.mp3players.ResultCallback;
import com.music.playerpro.mp3players.artwork.model.ArtSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class ArtSaveTask extends AsyncTask {
   private long artistId;
   private String artistName;
   private Context context;
   private ResultCallback callback;
   private Uri imageUri;
   private ArtSource artSource;
   private String url;
   private String filePath;

   public ArtSaveTask(Context context, long artistId, String artistName, Uri imageUri, ResultCallback callback) {
      this.context = context;
      this.artistId = artistId;
      this.artistName = artistName;
      this.imageUri = imageUri;
      this.callback = callback;
   }

   public ArtSaveTask(Context context, long artistId, String artistName, ArtSource artSource, ResultCallback callback) {
      this.context = context;
      this.artistId = artistId;
      this.artistName = artistName;
      this.artSource = artSource;
      this.callback = callback;
   }

   public ArtSaveTask(Context context, long artistId, String artistName, String url, String filePath, ResultCallback callback) {
      this.context = context;
      this.artistId = artistId;
      this.artistName = artistName;
      this.url = url;
      this.filePath = filePath;
      this.callback = callback;
   }

   private Boolean saveArt() {
      // A Uri is first resolved to a file path through the media store's _data column. Only when
      // no path is found is the Uri read as a stream.
      if (this.imageUri != null) {
         Cursor cursor = MediaStore.Images.Media.query(this.context.getContentResolver(), this.imageUri, new String[]{"_data"});
         String dataPath;
         if (cursor != null) {
            if (cursor.moveToFirst()) {
               dataPath = cursor.getString(0);
            } else {
               dataPath = null;
            }

            cursor.close();
         } else {
            dataPath = null;
         }

         // If a path exists but saving from it fails, the stream route is not tried and the method
         // returns false.
         if (dataPath != null) {
            if (AlbumArtLoader.saveArtFromFile(this.context, this.artistId, this.artistName, new File(dataPath))) {
               ArtworkCache.invalidateArtist(this.artistId, this.artistName);
               return true;
            }
         } else {
        	 InputStream stream;
            try {
               stream = this.context.getContentResolver().openInputStream(this.imageUri);
            } catch (FileNotFoundException e) {
               Log.e("ArtistArtHelper", "Could not open stream to: ", e);
               stream = null;
            }

            if (stream != null) {
               if (AlbumArtLoader.saveArtFromStream(this.context, this.artistId, this.artistName, stream)) {
                  ArtworkCache.invalidateArtist(this.artistId, this.artistName);
                  return true;
               }
            }
         }
      } else {
    	  byte[] art;
         if (this.artSource != null) {
            if (AlbumArtLoader.saveArtFromSource(this.context, this.artistId, this.artistName, this.artSource)) {
               ArtworkCache.invalidateArtist(this.artistId, this.artistName);
               return true;
            }
         } else if (this.url != null) {
            art = EmbeddedArtExtractor.getEmbeddedArt(this.context, this.url);
            if (art != null) {
               if (AlbumArtLoader.saveArtFromBytes(this.context, this.artistId, this.artistName, art)) {
                  ArtworkCache.invalidateArtist(this.artistId, this.artistName);
                  return true;
               }
            }
         } else if (this.filePath != null && AlbumArtLoader.saveArtFromFile(this.context, this.artistId, this.artistName, new File(this.filePath))) {
            ArtworkCache.invalidateArtist(this.artistId, this.artistName);
            return true;
         }
      }

      // Every route that does not end in a successful save reaches this return.
      return false;
   }

   protected final Object doInBackground(Object[] params) {
      return this.saveArt();
   }

   /**
    * Runs on the UI thread, and callback must be non-null here.
    */
   protected final void onPostExecute(Object result) {
      Boolean success = (Boolean)result;
      this.callback.onResult(success);
      super.onPostExecute(success);
   }
}
