/*
 * Outside an action mode, a tap reads the composer name at that row and passes it with
 * owner.sortKey to owner.listener. Inside an action mode, it toggles the row's selection and then
 * either finishes the mode when nothing is left selected, or refreshes the menu and the title.
 */
package com.music.playerpro.mp3players.composer;

import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

final class ComposerItemClickListener2 implements AdapterView.OnItemClickListener {
    final ComposerListFragment owner;
    
    ComposerItemClickListener2(final ComposerListFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index,
            long id) {
        if (owner.actionMode == null) {
            // Moves the owner's shared cursor; the column is found by its MediaStore composer
            // name.
            owner.cursor.moveToPosition(index);
            String artist = owner.cursor.getString(
                    owner.cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.COMPOSER));
            owner.listener.onStringAction(owner.sortKey, artist);
        } else {
            owner.adapter.toggleSelection(index, id);
            if (owner.adapter.getSelectedCount() == 0) {
                owner.actionMode.finish();
            } else {
                owner.actionMode.invalidate();
                owner.updateSelectionTitle();
            }
        }
    }
}
