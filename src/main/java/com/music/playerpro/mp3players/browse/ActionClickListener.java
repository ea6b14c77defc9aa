package com.music.playerpro.mp3players.browse;

import android.view.View;

import com.music.playerpro.mp3players.menu.PopupMenuHelper;
import com.music.playerpro.mp3players.menu.SelectionWrapper;

/**
 * Opens a row's popup menu, but only while no action mode is active. The menu is first prepared
 * through buildActionMenu with the row's unknown-name flag and file type.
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
         this.adapter.owner.buildActionMenu(new SelectionWrapper(this.selection.getMenu()), true, this.holder.flag, this.holder.type);
         this.selection.show();
      }

   }
}
