/*
 * Handles a tap on a row's menu button by filling that row's popup menu and showing it, but only
 * while the fragment has no action mode. During multi-select the tap does nothing. The flag passed
 * to buildActionMenu is the row's menuData.selected, which bindView sets from the unknown-composer
 * check.
 */
package com.music.playerpro.mp3players.composer;

import android.view.View;

import com.music.playerpro.mp3players.menu.PopupMenuHelper;
import com.music.playerpro.mp3players.menu.SelectionWrapper;

final class ActionModeClickListener implements View.OnClickListener {
  final ComposerAdapter adapter;
  final PopupMenuHelper helper;
  final ArtistMenuHandler menuData;

  ActionModeClickListener(ComposerAdapter composerAdapter,
                          PopupMenuHelper popupMenuHelper,
                          ArtistMenuHandler artistMenuHandler) {
    this.adapter = composerAdapter;
    this.helper = popupMenuHelper;
    this.menuData = artistMenuHandler;
  }

  @Override
  public final void onClick(View view) {
    if (this.adapter.fragment.actionMode == null) {
      SelectionWrapper selectionWrapper = new SelectionWrapper(helper.getMenu());
      ComposerListFragment.buildActionMenu(this.adapter.fragment, selectionWrapper, true, this.menuData.selected);
      helper.show();
    }
  }
}
