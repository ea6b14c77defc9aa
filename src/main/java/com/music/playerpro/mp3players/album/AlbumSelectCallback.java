/*
 * Receives a Boolean result for one album. The fragment's progress dialog is dismissed in every
 * case, and only a non-null true result posts message 15528 to the fragment's handler, with an
 * intent carrying the album id.
 */
package com.music.playerpro.mp3players.album;

import android.content.Intent;
import android.os.Message;

import com.music.playerpro.mp3players.ResultCallback;

final class AlbumSelectCallback implements ResultCallback {
  final AlbumListFragment fragment;
  private long albumId;

  public AlbumSelectCallback(AlbumListFragment fragment, long albumId) {
    this.fragment = fragment;
    this.albumId = albumId;
  }

  @Override
  public final void onResult(Object object) {
    Boolean result = (Boolean) object;

    if (fragment.progressDialog != null) {
      fragment.progressDialog.dismiss();
    }

    if (result != null && result) {
      Intent intent = new Intent();
      intent.putExtra("albumid", albumId);

      Message msg = fragment.handler.obtainMessage(15528);
      msg.obj = intent;
      fragment.handler.sendMessage(msg);
    }
  }
}
