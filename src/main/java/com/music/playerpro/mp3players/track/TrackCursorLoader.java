/*
 * Runs the base loader's query on the background thread and wraps any non-null result in a
 * SectionedCursor, so the header scan also happens off the UI thread.
 */
package com.music.playerpro.mp3players.track;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

final class TrackCursorLoader
	extends android.support.v4.content.CursorLoader
{
	public TrackCursorLoader(Context context, Uri uri, String projection[])
	{
		super(context, uri, projection, null, null, null);
	}

    public final Cursor loadInBackground()
    {
        Cursor sectionedCursor;
        Cursor cursor;
        sectionedCursor = null;
        try
        {
            cursor = super.loadInBackground();
        }
        catch (SQLiteException e)
        {
            // A failed query gives a null result instead of an exception, so consumers of the load
            // must handle a null cursor.
            cursor = null;
        }
        if (cursor != null)
            sectionedCursor = new SectionedCursor(cursor);
        return sectionedCursor;
    }
}
