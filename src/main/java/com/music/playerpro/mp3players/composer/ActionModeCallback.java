/*
 * Drives the contextual action bar used to multi-select rows in ArtistListFragment. Creating the
 * mode turns on the adapter's multi-select. Destroying it turns multi-select off, which also
 * empties the selection, and clears the fragment's actionMode reference. Create and prepare both
 * go through updateActionMode, which stores "exactly one row selected" as the mode's tag. An
 * action click first copies the selected positions and names into the fragment and then passes the
 * item to the fragment.
 */
package com.music.playerpro.mp3players.composer;

import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;

final class ActionModeCallback implements ActionMode.Callback {
  final ArtistListFragment fragment;

  ActionModeCallback(ArtistListFragment artistListFragment) {
    this.fragment = artistListFragment;
  }

  // rebuilds the menu only when switching between single and multiple selection
  private boolean updateActionMode(ActionMode actionMode, Menu menu) {
    boolean changed = false;
    boolean single;
    if (this.fragment.adapter.getSelectedCount() == 1) {
      single = true;
    } else {
      single = false;
    }
    Boolean singleValue = single;
    // When no tag has been set, equals(null) is false, so the menu is always built on create.
    // Example: going from 1 to 2 selected flips the tag from true to false and rebuilds the menu.
    // Going from 2 to 3 keeps it false, so the method returns false and prepare reports no change.
    if (!singleValue.equals((Boolean) actionMode.getTag())) {
      boolean unknownComposer = false;
      if (single) {
        // With one selection the fragment is first pointed at that row, so the unknown-composer
        // check reads the composer just selected.
        ArtistListFragment.selectFirst(this.fragment, this.fragment.adapter.getFirstSelectedPosition());
        unknownComposer = MusicUtils.isUnknown(this.fragment.selectedComposer);
      }
      ArtistListFragment.updateMenu(this.fragment, menu, single, unknownComposer);
      actionMode.setTag(singleValue);
      changed = true;
    }
    return changed;
  }

  @Override
  public final boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
    // An empty selection shows a warning toast and leaves the click unhandled.
    if (this.fragment.adapter.getSelectedCount() == 0) {
      Toast.makeText(this.fragment.activity, this.fragment.getResources().getString(R.string.multiselect_warning_composer), Toast.LENGTH_SHORT).show();
      return false;
    }
    this.fragment.selectedPositions = this.fragment.adapter.getSelectedPositions();
    this.fragment.selectedNames = ArtistListFragment.getSelectedNames(this.fragment, this.fragment.selectedPositions);
    return ArtistListFragment.handleMenuItem(this.fragment, item);
  }

  @Override
  public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
    updateActionMode(actionMode, menu);
    fragment.adapter.setMultiSelect(true);
    return true;
  }

  @Override
  public final void onDestroyActionMode(ActionMode actionMode) {
    fragment.adapter.setMultiSelect(false);

    this.fragment.actionMode = null;
  }

  @Override
  public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
    return updateActionMode(actionMode, menu);
  }
}
