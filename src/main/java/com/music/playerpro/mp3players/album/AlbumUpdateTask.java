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
    // A count of zero or less clears the fragment's media count instead of storing it.
    if (count > 0) {
      fragment.setMediaCount(count);
    } else {
      fragment.clearMediaCount();
    }
  }

  @Override
  public final void onProgress(Object[] data) {
    // Marks every album whose entry in stringValues equals a reported path. stringValues and
    // longValues are indexed together, and one path may match several albums.
    String[] paths = (String[]) data;

    for (int i = 0; i < paths.length; ++i) {
      for (int j = 0; j < stringValues.length; ++j) {
        if (stringValues[j].equals(paths[i])) {
          fragment.markAlbumUpdated(longValues[j]);
        }
      }
    }
  }
}
