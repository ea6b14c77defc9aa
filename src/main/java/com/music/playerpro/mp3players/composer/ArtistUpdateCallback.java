/*
 * Receives the result of an artist update and closes the fragment's progress dialog if one exists.
 * On success it posts message 15528 to the fragment's handler2, with an Intent naming the artist
 * and id.
 */
package com.music.playerpro.mp3players.composer;

import android.content.Intent;
import android.os.Message;

import com.music.playerpro.mp3players.ResultCallback;

final class ArtistUpdateCallback implements ResultCallback {
  final ComposerListFragment fragment;
  private long artistId;
  private String artistName;

  public ArtistUpdateCallback(ComposerListFragment composerListFragment, long artistId, String artistName) {
    this.fragment = composerListFragment;
    this.artistId = artistId;
    this.artistName = artistName;
  }

  @Override
  public final void onResult(Object result) {
    Boolean success = (Boolean) result;
    if (this.fragment.progressDialog != null) {
      this.fragment.progressDialog.dismiss();
    }
    // A null or false result only dismisses the dialog; no message is posted, so the row is not
    // refreshed.
    if ((success != null) && (success.booleanValue())) {
      Intent intent = new Intent();
      intent.putExtra("artist", artistName);
      intent.putExtra("artistid", artistId);
      Message message = this.fragment.handler2.obtainMessage(15528);
      message.obj = intent;
      this.fragment.handler2.sendMessage(message);
    }
  }
}
