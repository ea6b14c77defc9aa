/*
 * Turns an artwork update's count into a success or failure toast and refreshes album art as
 * matching paths are reported.
 */
package com.music.playerpro.mp3players.album;

import com.music.playerpro.mp3players.ValueArrayBase;

final class AlbumUpdateTask extends ValueArrayBase {
  final AlbumListFragment fragment;

  public AlbumUpdateTask(AlbumListFragment fragment, String projection, Long value) {
    super(projection, value);
    this.fragment = fragment;
  }

  @Override
  public final void onComplete(Object value) {
    Integer count = (Integer) value;
    // A count above zero shows the success toast with it; otherwise the failure toast shows.
    if (count > 0) {
      AlbumListFragment.showArtSuccessToast(fragment, count);
    } else {
      AlbumListFragment.showArtFailureToast(fragment);
    }
  }

  @Override
  public final void onProgress(Object[] data) {
    // Each reported path is matched against stringValues, and a match refreshes the art of the
    // album id at the same index in longValues. Example: a path found at index 1 refreshes
    // longValues[1]; a path matching two entries refreshes both.
    String[] paths = (String[]) data;

    for (int i = 0; i < paths.length; ++i) {
      for (int j = 0; j < stringValues.length; ++j) {
        if (stringValues[j].equals(paths[i])) {
          AlbumListFragment.refreshAlbumArt(fragment, longValues[j]);
        }
      }
    }
  }
}
