/*
 * Runs art updates on the fragment's thread, keyed by message code, with each message carrying an
 * Intent holding "artist" and "artistid" extras. Code 15527 first clears the cached art, then
 * refreshes the art and shows the cleared toast. Code 15528 refreshes and shows the success toast
 * for one artist. Code 15529 only refreshes, and any other code is ignored.
 */
package com.music.playerpro.mp3players.artist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.music.playerpro.mp3players.artwork.ArtworkCache;

final class ArtistMessageHandler extends Handler {
   final ArtistArtFragment fragment;

   ArtistMessageHandler(ArtistArtFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void handleMessage(Message message) {
      switch(message.what) {
      case 15527: {
         Intent intent = (Intent)message.obj;
         String artist = intent.getStringExtra("artist");
         // A missing id reads as -1.
         long artistId = intent.getLongExtra("artistid", -1L);
         SherlockFragmentActivity activity = this.fragment.activity;
         ArtworkCache.clearArtistArt(Long.valueOf(artistId), artist);
         ArtistArtFragment.updateArtistArt(this.fragment, artist, artistId);
         ArtistArtFragment.showArtClearedToast(this.fragment);
         break;
      }
      case 15528: {
         Intent intent = (Intent)message.obj;
         String artist = intent.getStringExtra("artist");
         long artistId = intent.getLongExtra("artistid", -1L);
         ArtistArtFragment.updateArtistArt(this.fragment, artist, artistId);
         ArtistArtFragment.showArtSuccessToast(this.fragment, 1);
         break;
      }
      case 15529: {
         Intent intent = (Intent)message.obj;
         String artist = intent.getStringExtra("artist");
         long artistId = intent.getLongExtra("artistid", -1L);
         ArtistArtFragment.updateArtistArt(this.fragment, artist, artistId);
         break;
      }
      default:
         break;
      }

   }
}
