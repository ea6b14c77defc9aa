/*
 * Handles a tap on a video list row. Outside selection mode, tapping a folder or the ".." row
 * changes the fragment's current folder and restarts loader 0. Tapping a video plays it alone, or,
 * when titles are shown, plays every video in the cursor starting at the tapped one. In selection
 * mode a tap toggles the row's check state instead, and the action mode ends once nothing is left
 * checked.
 */
package com.music.playerpro.mp3players.video;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class ItemClickListener implements AdapterView.OnItemClickListener {
  final VideoListFragment fragment;

  ItemClickListener(VideoListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapter, View view, int position, long rowId) {
    if (fragment.actionMode == null) {
      // Moves the shared cursor to the tapped row; every read below depends on this position.
      fragment.cursor.moveToPosition(position);

      String name = fragment.cursor.getString(fragment.cursor.getColumnIndexOrThrow("FILE_NAME"));
      File file;
      boolean up = false;

      // ".." moves to the parent. Going up applies the pending scroll, while entering a folder
      // saves the position to go back to.
      if (name.equals("..")) {
        file = fragment.currentFolder.getParentFile();
        up = true;
      } else {
        file = new File(fragment.currentFolder, name);
      }

      // Anything that does not resolve to an existing directory is handled as a video file.
      if (file.isDirectory()) {
        fragment.currentFolder = file;

        if (!up) {
          fragment.pushScrollPosition();
        } else {
          fragment.applyPendingScroll();
        }

        // Restarting loader 0 creates a new loader that reads the updated currentFolder.
        fragment.getLoaderManager().restartLoader(0, null, fragment.loaderCallbacks);
      } else {
        if (!this.fragment.showTitles) {
          long id = this.fragment.cursor.getLong(this.fragment.cursor.getColumnIndexOrThrow("VIDEO_ID"));
          String mimeType = this.fragment.cursor.getString(this.fragment.cursor.getColumnIndexOrThrow("mime_type"));
          this.fragment.playVideo(id, mimeType);
        } else {
          long target = this.fragment.cursor.getLong(this.fragment.cursor.getColumnIndexOrThrow("VIDEO_ID"));

          int col = this.fragment.cursor.getColumnIndexOrThrow("VIDEO_ID");
          // The array is sized for every row, but only the first count slots are filled, because
          // rows with VIDEO_ID -1 (folders and "..") are skipped.
          long[] vids = new long[this.fragment.cursor.getCount()];
          int count = 0;
          int offset = 0;

          // collect the ids of all the videos in the cursor into a long array
          this.fragment.cursor.moveToPosition(-1);
          // Example: with rows "..", a folder, video 10 and video 11, tapping video 11 gives vids
          // {10, 11}, count 2 and offset 1, so playback starts at the second entry.
          while(this.fragment.cursor.moveToNext()) {
            long id = this.fragment.cursor.getLong(col);
            if (id > -1) {
              vids[count] = id;
              if (id == target) {
                offset = count;
              }
              ++count;
            }
          }
          this.fragment.playVideos(VideoListFragment.copyOfIds(vids, count), offset);
        }
      }
    } else {
      fragment.cursor.moveToPosition(position);
      String name = fragment.cursor.getString(fragment.cursor.getColumnIndexOrThrow("FILE_NAME"));
      // The ".." row can never be checked.
      if (!name.equals("..")) {
        fragment.adapter.toggleChecked(position, rowId);

        // Unchecking the last row ends selection mode; otherwise the menu and title are refreshed
        // for the new count.
        if (fragment.adapter.getCheckedCount() == 0) {
          fragment.actionMode.finish();
        } else {
          fragment.actionMode.invalidate();
          fragment.updateSelectionTitle();
        }
      }
    }
  }
}
