/*
 * Reacts to progress and completion reports from a base-class job: progress lists album keys whose
 * art changed, and completion gives a count that picks the success or failure message.
 */
package com.music.playerpro.mp3players.browse;

import com.music.playerpro.mp3players.ValueArrayBase;

final class CountTask extends ValueArrayBase {

    final FolderBrowserFragment fragment;

    public CountTask(FolderBrowserFragment folderBrowserFragment, String str, Long l) {
        super(str, l);
        fragment = folderBrowserFragment;
    }

    @Override
    public final void onComplete(Object data) {
        Integer result = (Integer) data;
        if (result > 0) {
            fragment.showAlbumArtSuccess(result);
        } else {
            fragment.showAlbumArtFailure();
        }
    }

    @Override
    public final void onProgress(Object[] objects) {
        String[] albumKeys = (String[]) objects;
        // stringValues and longValues are read as parallel arrays, so a key matched at index i
        // refreshes the album id in longValues[i], and every matching index is refreshed, not just
        // the first.
        for (String albumKey : albumKeys) {
            for (int index = 0; index < super.stringValues.length; index++) {
                if (super.stringValues[index].equals(albumKey)) {
                    fragment.updateAlbumArt(super.longValues[index]);
                }
            }
        }
    }
}
