package com.music.playerpro.mp3players;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.music.playerpro.mp3players.settings.AppSettings;

/**
 * Loads the playlist cursor in the background and owns it. Replaced cursors, canceled results and
 * the final cursor on reset are closed here.
 */
public final class PlaylistCursorLoader extends AsyncTaskLoader
{
	private Cursor cursor;
	private final AppSettings settings;
	private final String selection;
	private final String filter;
	private final String sortOrder;

	public PlaylistCursorLoader(Context context, AppSettings settings, String filter, String selection, String sortOrder)
	{
		super(context);
		this.settings = settings;
		this.selection = selection;
		this.filter = filter;
		this.sortOrder = sortOrder;
	}

	private void swapCursor(Cursor newCursor)
	{
		// When isReset() holds, the incoming cursor is closed at once and is not stored.
		if (this.isReset())
		{
			closeCursor(newCursor);
			return;
		}

		Cursor oldCursor = this.cursor;
		this.cursor = newCursor;

		if (this.isStarted())
			super.deliverResult(newCursor);

		// Redelivering the same cursor must not close it, so only a different old cursor is
		// closed.
		if (oldCursor != this.cursor)
			closeCursor(oldCursor);
	}

	private static void closeCursor(Cursor cursor)
	{
		if (cursor != null)
			cursor.close();
	}

	@Override
	public final void onCanceled(Object data)
	{
		Cursor canceled = (Cursor)data;
		super.onCanceled(canceled);
		// A canceled result is never stored, so nothing else would close it.
		closeCursor(canceled);
	}

	@Override
	public final void deliverResult(Object data)
	{
		this.swapCursor((Cursor)data);
	}

	@Override
	public final Object loadInBackground()
	{
		return MusicUtils.createPlaylistCursor(this.getContext(), this.settings, this.filter, this.selection, this.sortOrder);
	}

	@Override
	protected final void onStartLoading()
	{
		// A cached cursor is delivered again first. forceLoad() runs when the content changed or
		// nothing is loaded yet.
		if (this.cursor != null)
			this.swapCursor(this.cursor);

		if ((this.takeContentChanged()) || (this.cursor == null))
			this.forceLoad();
	}

	@Override
	protected final void onStopLoading()
	{
		this.cancelLoad();
	}

	@Override
	protected final void onReset()
	{
		super.onReset();
		this.cancelLoad();
		// Cleared after closing, so a later onStartLoading call starts a fresh load.
		closeCursor(this.cursor);
		this.cursor = null;
	}
}
