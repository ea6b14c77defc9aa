/*
 * Reattaches the adapter, restores the scroll position, shows the empty view and reveals the list.
 * It returns early once the fragment is no longer added, so a late run does nothing.
 */
package com.music.playerpro.mp3players.composer;

final class ReloadRunnable implements Runnable {
  final ComposerListFragment fragment;

  ReloadRunnable(ComposerListFragment composerListFragment) {
    this.fragment = composerListFragment;
  }

  @Override
  public final void run() {
    if (!fragment.isAdded())
      return;
    fragment.setAdapter(fragment.adapter);
    fragment.restoreScrollPosition();
    fragment.showEmptyView();
    fragment.setListShown(true);
  }
}
