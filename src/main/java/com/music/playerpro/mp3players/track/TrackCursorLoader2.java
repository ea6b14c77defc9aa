/*
 * Loader that builds a PlaylistCursor of the playback queue in the background and manages the
 * cursor's life. deliverResult stores the new cursor, passes it on only while started, and closes
 * the cursor it replaces. Results that arrive after a reset or on cancel are closed.
 * onStartLoading redelivers any held cursor and reloads when content has changed or nothing is
 * held.
 */
package com.music.playerpro.mp3players.track;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

final class TrackCursorLoader2 extends AsyncTaskLoader {
    private Cursor cursor;

    public TrackCursorLoader2(Context context) {
        super(context);
    }

    @Override
    public final void deliverResult(Object data) {
        replaceCursor((Cursor) data);
    }

    private void replaceCursor(Cursor cursor) {
        if (isReset()) {
            closeCursor(cursor);
            return;
        }
        Cursor prevCursor = this.cursor;
        this.cursor = cursor;

        if (isStarted()) {
            super.deliverResult(cursor);
        }
        // onStartLoading redelivers the same cursor, so the old one is closed only when it was
        // actually replaced.
        if (prevCursor != this.cursor) {
            closeCursor(prevCursor);
        }
    }

    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public final void onCanceled(Object data) {
        super.onCanceled(data);
        closeCursor((Cursor) data);
    }

    @Override
    public final Object loadInBackground() {
        return new PlaylistCursor(getContext());
    }

    @Override
    protected final void onStartLoading() {
        if (cursor != null) {
            replaceCursor(cursor);
        }
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected final void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected final void onReset() {
        super.onReset();
        cancelLoad();
        closeCursor(cursor);
        cursor = null;
    }
}
