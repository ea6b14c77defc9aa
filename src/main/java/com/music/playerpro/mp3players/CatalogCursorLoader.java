package com.music.playerpro.mp3players;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.music.playerpro.mp3players.settings.AppSettings;

/**
 * Loads the catalog cursor in the background and owns it. It closes cursors it replaces, canceled
 * results, and the last cursor on reset.
 */
public final class CatalogCursorLoader extends AsyncTaskLoader
{
	private Cursor cursor;
	private final AppSettings settings;
	private final String selection;
	private final String filter;

	public CatalogCursorLoader(Context context, AppSettings settings, String selection, String filter)
	{
		super(context);
		this.settings = settings;
		this.selection = selection;
		this.filter = filter;
	}

	private void swapCursor(Cursor newCursor)
	{
		// When isReset() holds, the new cursor is closed immediately and not kept.
		if (this.isReset())
		{
			closeCursor(newCursor);
			return;
		}

		Cursor oldCursor = this.cursor;
		this.cursor = newCursor;

		if (this.isStarted())
			super.deliverResult(newCursor);

		// The same cursor delivered twice stays open. Only a different old one is closed.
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
		// A canceled cursor is never kept, so it is closed here.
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
		return MusicUtils.createCatalogCursor(this.getContext(), this.settings, this.selection, this.filter);
	}

	@Override
	protected final void onStartLoading()
	{
		// The cached cursor is redelivered first. A load starts through forceLoad() when the content
		// changed or nothing is cached.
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
		closeCursor(this.cursor);
		this.cursor = null;
	}
}
