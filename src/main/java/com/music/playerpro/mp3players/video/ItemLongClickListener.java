/*
 * Long-pressing any row except ".." while no action mode is active starts selection mode with that
 * row checked. It returns true to consume the press. Every other case returns false so normal
 * handling continues.
 */
package com.music.playerpro.mp3players.video;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

  final VideoListFragment fragment;

  ItemLongClickListener(VideoListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onItemLongClick(AdapterView<?> adapter, View v, int position, long rowId) {
    if (fragment.actionMode == null) {
      fragment.cursor.moveToPosition(position);
      String fileName = fragment.cursor.getString(fragment.cursor.getColumnIndexOrThrow("FILE_NAME"));
      if (!fileName.equals("..")) {
        // Storing the mode on the fragment switches later taps in the click listener to toggling
        // checks.
        fragment.actionMode = fragment.activity.startActionMode(fragment.actionModeCallback);
        fragment.adapter.toggleChecked(position, rowId);
        fragment.actionMode.invalidate();
        fragment.updateSelectionTitle();
        return true;
      }
    }
    return false;
  }
}
