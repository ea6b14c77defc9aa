/*
 * Shows the album list once its data is ready. It skips all work when the fragment is no longer
 * added; otherwise it attaches the adapter, restores scroll, updates the empty state and then
 * reveals the list.
 */
package com.music.playerpro.mp3players.album;

final class AlbumRefreshTask implements Runnable {
  final AlbumListFragment fragment;

  AlbumRefreshTask(AlbumListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    if (fragment.isAdded()) {
      fragment.setAdapter(fragment.adapter);
      fragment.restoreScrollPosition();
      fragment.showEmptyState();
      fragment.setListShown(true);
    }
  }
}
