/*
 * Finishes an artwork update for one album. The progress dialog is dismissed whatever the result.
 * Only a TRUE result posts message 15528 with the album id in an Intent, the form AlbumHandler's
 * 15528 case reads; null or false posts nothing.
 */
package com.music.playerpro.mp3players.album;

import android.content.Intent;
import android.os.Message;

import com.music.playerpro.mp3players.ResultCallback;

final class AlbumUpdateCallback implements ResultCallback {

	final AlbumListFragment2 owner;
	private long albumId;

	public AlbumUpdateCallback(final AlbumListFragment2 owner, final long albumId) {
	    this.owner = owner;
	    this.albumId = albumId;
	}

	@Override
	public final void onResult(final Object value) {
		Boolean valid = (Boolean)value;
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
		if (valid != null && valid.booleanValue()) {
			Intent intent = new Intent();
			intent.putExtra("albumid", albumId);
			Message message = owner.handler4.obtainMessage(15528);
			message.obj = intent;
			owner.handler4.sendMessage(message);
		}
	}
}
