/*
 * Receives the result of an album delete for the owning fragment. It always dismisses the owner's
 * progress dialog. Only a true result posts message 15528 to the owner's UI handler, with an
 * Intent carrying the album id under "albumid".
 */
package com.music.playerpro.mp3players.track;

import android.content.Intent;
import android.os.Message;

import com.music.playerpro.mp3players.ResultCallback;

final class AlbumDeleteCallback
	implements ResultCallback
{
	private final long albumId;
	final TrackBrowseFragment owner;

	public AlbumDeleteCallback(TrackBrowseFragment owner, long albumId)
	{
		this.owner = owner;
		this.albumId = albumId;
	}

	public final void onResult(Object result)
	{
		// The result must be a Boolean or null; anything else fails this cast.
		Boolean boolean1 = (Boolean)result;
		if (owner.progressDialog != null)
			owner.progressDialog.dismiss();
		if (boolean1 != null && boolean1.booleanValue())
		{
			Intent intent = new Intent();
			intent.putExtra("albumid", albumId);
			Message message = owner.uiHandler.obtainMessage(15528);
			message.obj = intent;
			owner.uiHandler.sendMessage(message);
		}
	}
}
