/*
 * Stores an integer result as the folder position in the fragment's settings; a null result leaves
 * the setting unchanged.
 */
package com.music.playerpro.mp3players.browse;

import com.music.playerpro.mp3players.ResultCallback;

final class PositionCallback implements ResultCallback {

    final FolderBrowserFragment fragment;

    PositionCallback(FolderBrowserFragment folderBrowserFragment) {
        fragment = folderBrowserFragment;
    }

    @Override
    public final void onResult(Object data) {
        Integer result = (Integer) data;
        if (result == null) {
            return;
        }
        fragment.settings.setFolderPosition(result);
    }
}
