/*
 * Opens a row's popup menu when its play icon is tapped, but only while the album fragment has no
 * action mode running. Before the popup shows, the fragment's shared menu builder fills its menu,
 * using the unknown-album and unknown-artist flags last bound into this row's callback.
 */
package com.music.playerpro.mp3players.album;

import android.view.View;

import com.music.playerpro.mp3players.menu.PopupMenuHelper;
import com.music.playerpro.mp3players.menu.SelectionWrapper;

final class AlbumArtClickListener2 implements View.OnClickListener {
  final AlbumListAdapter adapter;
  final PopupMenuHelper artworkLoader;
  final AlbumMenuCallback menuCallback;

  AlbumArtClickListener2(AlbumListAdapter adapter, PopupMenuHelper artworkLoader, AlbumMenuCallback menuCallback) {
    this.adapter = adapter;
    this.artworkLoader = artworkLoader;
    this.menuCallback = menuCallback;
  }

  @Override
  public final void onClick(View arg0) {
    if (adapter.fragment.actionMode == null) {
      AlbumListFragment.buildActionMenu(adapter.fragment, new SelectionWrapper(artworkLoader.getMenu()), true, menuCallback.albumUnknown, menuCallback.artistUnknown);
      artworkLoader.show();
    }
  }
}
