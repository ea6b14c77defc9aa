/*
 * Sends each finished query cursor to the picker's list fragment, unless the picker is finishing,
 * in which case the cursor is closed. A saved list state is restored once, after the first cursor
 * arrives, and then cleared.
 */
package com.music.playerpro.mp3players.track;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;

final class PickerQueryHandler extends AsyncQueryHandler {
    final MusicPicker picker;

    public PickerQueryHandler(MusicPicker picker, Context context) {
        super(context.getContentResolver());
        this.picker = picker;
    }

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        if (!picker.isFinishing()) {
            picker.listFragment.setListShown(false);
            picker.listFragment.changeCursor(cursor);
            if (picker.savedListState != null) {
                picker.getListView().onRestoreInstanceState(picker.savedListState);
                // Focus is requested only when the picker asked for it on restore.
                if (picker.focusListOnRestore) {
                    picker.getListView().requestFocus();
                }
                picker.focusListOnRestore = false;
                // Clearing both means later queries don't restore the state or take focus again.
                picker.savedListState = null;
            }
        } else {
            // No view takes this cursor, so it is closed here.
            cursor.close();
        }
    }
}
