/*
 * Reacts to artwork-change messages whose obj is an Intent carrying an artist name and an id extra
 * that defaults to -1. All three codes refresh that artist's row; they differ in what else they
 * do. ArtistUpdateReceiver posts code 15529 for each broadcast it receives.
 */
package com.music.playerpro.mp3players.composer;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.music.playerpro.mp3players.artwork.ArtworkCache;

final class ArtistMessageHandler extends Handler {
  final ArtistListFragment fragment;

  ArtistMessageHandler(ArtistListFragment artistListFragment) {
    this.fragment = artistListFragment;
  }

  @Override
  public final void handleMessage(Message message) {
    switch (message.what) {
      // The stored and cached art is cleared before the row is refreshed and the clearing
      // reported.
      case 15527: {
        Intent intent = (Intent) message.obj;
        String artist = intent.getStringExtra("artist");
        Long artistId = Long.valueOf(intent.getLongExtra("artistid", -1L));
        SherlockFragmentActivity activity = this.fragment.activity;
        ArtworkCache.clearArtistArt(null, artist);
        artistId.longValue();
        ArtistListFragment.refreshArtist(this.fragment, artist);
        ArtistListFragment.refreshList(this.fragment);
        break;
      }
      // Code 15529 only refreshes the row: the list is not refreshed and no result is reported.
      case 15529: {
        Intent intent = (Intent) message.obj;
        String artist = intent.getStringExtra("artist");
        Long artistId = Long.valueOf(intent.getLongExtra("artistid", -1L));
        artistId.longValue();
        ArtistListFragment.refreshArtist(this.fragment, artist);
        break;
      }

      // 15528 is the code ArtistUpdateCallback posts after a successful update; here it refreshes
      // the row and reports the outcome with the value 1.
      case 15528: {
        Intent intent = (Intent) message.obj;
        String artist = intent.getStringExtra("artist");
        Long artistId = Long.valueOf(intent.getLongExtra("artistid", -1L));
        artistId.longValue();
        ArtistListFragment.refreshArtist(this.fragment, artist);
        ArtistListFragment.showUpdateResult(this.fragment, 1);
        break;
      }

      // Any other code is ignored.
      default:
        break;
    }
  }
}
