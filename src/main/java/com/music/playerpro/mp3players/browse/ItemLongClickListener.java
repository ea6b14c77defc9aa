/*
 * Starts selection mode on a long press, with the pressed row checked.
 */
package com.music.playerpro.mp3players.browse;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final FolderBrowserFragment fragment;

    ItemLongClickListener(FolderBrowserFragment folderBrowserFragment) {
        fragment = folderBrowserFragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (fragment.actionMode != null) {
            // Returning false leaves the press unconsumed while a selection is already active.
            return false;
        }

        fragment.folderCursor.moveToPosition(position);
        // The name is stored on the fragment before the ".." check, so even a refused press
        // overwrites selectedFileName.
        fragment.selectedFileName = fragment.folderCursor.getString(fragment.folderCursor.getColumnIndexOrThrow("FILE_NAME"));
        if (fragment.selectedFileName.equals("..")) {
            return false;
        }

        // The row is checked after the mode starts, and invalidate rebuilds the menu for one
        // checked item.
        fragment.actionMode = fragment.activity.startActionMode(fragment.multiSelectCallback);
        fragment.adapter.toggleItem(position, id);
        fragment.actionMode.invalidate();
        fragment.updateTitle();
        return true;
    }
}
