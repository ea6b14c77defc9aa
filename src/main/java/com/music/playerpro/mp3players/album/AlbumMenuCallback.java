/*
 * Handles a click in a row's popup menu by making that row the fragment's whole selection. Before
 * the fragment's shared action handler runs, it sets the album id, name and artist, plus
 * one-element id and position arrays. The adapter rewrites the public fields on every bind.
 */
package com.music.playerpro.mp3players.album;

import android.view.MenuItem;

import com.music.playerpro.mp3players.menu.MenuItemListener;
import com.music.playerpro.mp3players.menu.MenuItemWrapper;

final class AlbumMenuCallback implements MenuItemListener {
  final AlbumListFragment fragment;
  public int position;
  public String albumName;
  public String artistName;
  public long  albumId;
  public boolean artistUnknown;
  public boolean albumUnknown;

  AlbumMenuCallback(AlbumListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    fragment.selectedAlbumId = this.albumId;
    fragment.selectedAlbum = albumName;
    fragment.selectedArtist = artistName;
    fragment.selectedIds = new long[] { this.albumId };
    fragment.selectedPositions = new int[] { this.position };
    return AlbumListFragment.handleActionItem(fragment, new MenuItemWrapper(item));
  }
}
