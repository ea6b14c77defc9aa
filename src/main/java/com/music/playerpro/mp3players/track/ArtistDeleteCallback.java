/*
 * Receives the result of an artist delete for the owning fragment. It always dismisses the owner's
 * progress dialog. Only a true result posts message 15531 to the owner's UI handler, with an
 * Intent carrying the artist name and id.
 */
package com.music.playerpro.mp3players.track;

import android.content.Intent;
import android.os.Message;

import com.music.playerpro.mp3players.ResultCallback;

final class ArtistDeleteCallback
	implements ResultCallback
{
	final TrackBrowseFragment owner;
	private final long artistId;
	private final String artistName;

	public ArtistDeleteCallback(TrackBrowseFragment owner, long artistId, String name)
	{
		this.owner = owner;
		this.artistId = artistId;
		artistName = name;
	}

	public final void onResult(Object result)
	{
		Boolean boolean1 = (Boolean)result;
		if (owner.progressDialog != null)
			owner.progressDialog.dismiss();
		// A null or false result stops after the dialog is dismissed, so no message is sent.
		if (boolean1 != null && boolean1.booleanValue())
		{
			Intent intent = new Intent();
			intent.putExtra("artist", artistName);
			intent.putExtra("artistid", artistId);
			Message message = owner.uiHandler.obtainMessage(15531);
			message.obj = intent;
			owner.uiHandler.sendMessage(message);
		}
	}
}
