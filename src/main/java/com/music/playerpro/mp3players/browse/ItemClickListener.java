/*
 * Handles a tap on a folder-list row in two modes. Outside selection mode, a directory row moves
 * the fragment into it, saving or restoring scroll position and reloading the list, while any
 * other row starts playback chosen by sortField. In selection mode a tap toggles the row, except
 * the ".." row, and ends the mode once nothing stays checked.
 */
package com.music.playerpro.mp3players.browse;

import android.view.View;
import android.widget.AdapterView;

import com.music.playerpro.mp3players.MusicUtils;

import java.io.File;

final class ItemClickListener implements AdapterView.OnItemClickListener {

    final FolderBrowserFragment fragment;

    ItemClickListener(FolderBrowserFragment folderBrowserFragment) {
        fragment = folderBrowserFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (fragment.actionMode == null) {
            // The shared cursor is moved to the tapped row before its columns are read.
            fragment.folderCursor.moveToPosition(position);
            long songId = fragment.folderCursor.getLong(fragment.folderCursor.getColumnIndexOrThrow("AUDIO_ID"));
            String fileName = fragment.folderCursor.getString(fragment.folderCursor.getColumnIndexOrThrow("FILE_NAME"));
            File folder;
            boolean isParentFolder = false;
            // ".." resolves to the parent; any other name is resolved against the current folder.
            if (fileName.equals("..")) {
                folder = fragment.currentFolder.getParentFile();
                isParentFolder = true;
            } else {
                folder = new File(fragment.currentFolder, fileName);
            }

            if (folder.isDirectory()) {
                fragment.currentFolder = folder;
                // Going down saves the scroll position and going up restores the saved one,
                // keeping the two paired.
                if (!isParentFolder) {
                    fragment.pushScrollPosition();
                } else {
                    fragment.popScrollPosition();
                }
                // Restarting loader 0 rebuilds the list for the new currentFolder.
                fragment.getLoaderManager().restartLoader(0, null, fragment.loaderCallbacks);
            } else {
                // "play_next" and "play_last" enqueue only this song with modes 1 and 2, and
                // "shuffle_all" shuffles the whole list; "play_all" or any other value plays the
                // list from the tapped position.
                if (!"play_all".equals(fragment.sortField)) {
                    if ("play_next".equals(fragment.sortField)) {
                        long[] songs = {songId};
                        MusicUtils.enqueue(fragment.activity, songs, 1);
                        return;
                    } else if ("play_last".equals(fragment.sortField)) {
                        long[] songs = {songId};
                        MusicUtils.enqueue(fragment.activity, songs, 2);
                        return;
                    } else if ("shuffle_all".equals(fragment.sortField)) {
                        MusicUtils.shuffleAll(fragment.activity, fragment.folderCursor);
                        return;
                    }
                }

                MusicUtils.playAll(fragment.activity, fragment.folderCursor, position);
            }
        } else {
            fragment.folderCursor.moveToPosition(position);
            String fileName = fragment.folderCursor.getString(fragment.folderCursor.getColumnIndexOrThrow("FILE_NAME"));
            if (fileName.equals("..")) {
                return;
            }

            fragment.adapter.toggleItem(position, id);
            // Unchecking the last row closes selection mode; otherwise the menu and title are
            // refreshed for the new count.
            if (fragment.adapter.getCheckedCount() == 0) {
                fragment.actionMode.finish();
            } else {
                fragment.actionMode.invalidate();
                fragment.updateTitle();
            }
        }
    }
}
