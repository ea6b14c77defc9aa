/*
 * Handles taps in the music folder list: it reads the tapped row's FILE_NAME from the preference's
 * cursor and resolves it against the current folder. When the result is a directory, it makes that
 * folder current, scrolls to the top and starts a new listing query through the adapter's query
 * handler.
 */
package com.music.playerpro.mp3players.settings;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class MusicFolderItemClickListener implements AdapterView.OnItemClickListener {
    final MusicFolderPreference preference;
    MusicFolderItemClickListener(MusicFolderPreference musicFolderPref) {
        this.preference = musicFolderPref;
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        preference.cursor.moveToPosition(position);
        String clicked = preference.cursor.getString
                (preference.cursor.getColumnIndexOrThrow("FILE_NAME"));
        File newfolder;
        if (clicked.equals("..")) { // parent pressed
            newfolder = preference.currentFolder.getParentFile();
        } else {
            newfolder = new File(preference.currentFolder, clicked);
        }
        
        // Audio file rows are not directories, so tapping one changes nothing.
        if (newfolder.isDirectory()) {
            preference.currentFolder = newfolder;
            preference.listView.setSelectionFromTop(0, 0);
            preference.startQuery(preference.adapter.getQueryHandler(),
                    preference.currentFolder);
        }
    }
}
