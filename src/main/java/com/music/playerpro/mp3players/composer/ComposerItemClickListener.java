/*
 * Handles row taps. Outside action mode it reads the composer at the tapped row and passes it,
 * with the fragment's position, to the listener. Inside action mode it toggles the row's
 * selection, ends the mode once nothing is selected, and otherwise refreshes the mode's menu and
 * the title.
 */
package com.music.playerpro.mp3players.composer;

import android.view.View;
import android.widget.AdapterView;

final class ComposerItemClickListener implements AdapterView.OnItemClickListener {

  final ArtistListFragment fragment;

  ComposerItemClickListener(ArtistListFragment artistListFragment) {
    this.fragment = artistListFragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
    if (fragment.actionMode == null) {
      // This moves the fragment's shared cursor, so any later reader sees the tapped position.
      this.fragment.cursor.moveToPosition(position);
      String composer = this.fragment.cursor
        .getString(this.fragment.cursor
          .getColumnIndexOrThrow("composer"));
      this.fragment.listener.onStringAction(fragment.position, composer);
      return;
    }
    fragment.adapter.toggleSelection(position, id);
    if (fragment.adapter.getSelectedCount() == 0) {
      this.fragment.actionMode.finish();
      return;
    }
    // invalidate leads to onPrepareActionMode, which rebuilds the menu only when the selection
    // switches between single and multiple.
    this.fragment.actionMode.invalidate();
    this.fragment.updateSelectionTitle();
  }
}
