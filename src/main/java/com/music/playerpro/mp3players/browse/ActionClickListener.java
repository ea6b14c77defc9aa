package com.music.playerpro.mp3players.browse;

import android.view.View;

import com.music.playerpro.mp3players.effects.PopupMenuHelper;
import com.music.playerpro.mp3players.effects.SelectionWrapper;

/**
 * Opens a row's popup menu, but only while no action mode is active. The menu is first prepared
 * through access$5600 with the row's unknownName and fileType.
 */
final class ActionClickListener implements View.OnClickListener {
   final PopupMenuHelper selection;
   final MenuItemClickListener holder;
   final BrowseAdapter adapter;

   ActionClickListener(BrowseAdapter adapter, PopupMenuHelper popup, MenuItemClickListener listener) {
      this.adapter = adapter;
      this.selection = popup;
      this.holder = listener;
   }

   @Override
   public final void onClick(View view) {
      if (this.adapter.owner.actionMode == null) {
         FolderBrowserFragment.access$5600(this.adapter.owner, new SelectionWrapper(this.selection.getMenu()), true, this.holder.unknownName, this.holder.fileType);
         this.selection.show();
      }

   }
}
