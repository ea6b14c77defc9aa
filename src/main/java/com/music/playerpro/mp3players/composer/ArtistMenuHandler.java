/*
 * Listens for clicks in one row's popup menu. bindView overwrites its id, name and position each
 * time the row is rebound. A click copies them into the fragment as a one-item selection and then
 * lets the fragment handle the item.
 */
package com.music.playerpro.mp3players.composer;

import android.view.MenuItem;

import com.music.playerpro.mp3players.menu.MenuItemListener;
import com.music.playerpro.mp3players.menu.MenuItemWrapper;

final class ArtistMenuHandler implements MenuItemListener {
  final ComposerListFragment fragment;
  public long artistId;
  public String artistName;
  public int position;
  /**
   * bindView sets this to whether the composer is unknown; it is not a multi-select state.
   */
  public boolean selected;

  private ArtistMenuHandler(ComposerListFragment composerListFragment) { this.fragment = composerListFragment; }

  ArtistMenuHandler(ComposerListFragment composerListFragment, byte unused) {
    this(composerListFragment);
  }

  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    this.fragment.selectedComposerId = artistId;

    this.fragment.selectedComposer = artistName;
    // One-element arrays let the fragment handle a popup click the same way as a one-row
    // multi-selection.
    this.fragment.selectedPositions = new int[] { this.position };
    this.fragment.selectedNames = new String[] { this.artistName };
    return ComposerListFragment.handleActionItem(this.fragment, new MenuItemWrapper(item));
  }
}
