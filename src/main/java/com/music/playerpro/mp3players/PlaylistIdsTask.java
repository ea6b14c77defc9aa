/*
 * Gathers the track ids of several playlists on a background thread. A negative id is resolved
 * through PlaylistStore by name and id, then queried with selection; any other id uses
 * MusicUtils.getPlaylistTrackCursor. The cursors are joined in a MergeCursor, column 0 of every
 * row is copied into a long array in order, and the array goes to the listener on the UI thread.
 */
package com.music.playerpro.mp3players;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.os.AsyncTask;

import com.music.playerpro.mp3players.playlist.PlaylistEntry;
import com.music.playerpro.mp3players.playlist.PlaylistStore;

final class PlaylistIdsTask extends AsyncTask
{
	final Context context;
	final long[] ids;
	final String[] names;
	final String selection;
	final ResultCallback listener;

	PlaylistIdsTask(Context context, long[] ids, String[] names, String selection, ResultCallback listener)
	{
		this.context = context;
		this.ids = ids;
		this.names = names;
		this.selection = selection;
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		PlaylistStore store = PlaylistStore.getInstance(this.context);
		Cursor[] cursors = new Cursor[this.ids.length];

		// Negative ids stand for the app's own playlists
		for (int i = 0; i < this.ids.length; i++)
			if (this.ids[i] < 0L)
			{
				// The negative id is narrowed to int and passed along with the name at the same
				// index, so ids and names must line up.
				PlaylistEntry entry = store.getPlaylistOrFirstOfType(this.names[i], (int)this.ids[i]);

				// When no entry is found the slot stays null; MergeCursor skips null cursors.
				if (entry != null)
					cursors[i] = entry.query(this.context, null, this.selection, null);
			}
			else
				cursors[i] = MusicUtils.getPlaylistTrackCursor(this.context, this.ids[i]);

		Cursor cursor = new MergeCursor(cursors);
		// Sized from the merged count so that each row fills exactly one slot.
		long[] trackIds = new long[cursor.getCount()];
		int index = 0;

		while (cursor.moveToNext())
		{
			trackIds[index] = cursor.getLong(0);
			index++;
		}

		cursor.close();

		return trackIds;
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		long[] trackIds = (long[])result;

		if (this.listener != null)
			this.listener.onResult(trackIds);

		super.onPostExecute(trackIds);
	}
}
