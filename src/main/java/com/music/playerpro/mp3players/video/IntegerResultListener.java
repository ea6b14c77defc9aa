/*
 * Takes an Integer result and stores it as the video list option in the fragment's settings. A
 * null result leaves the setting unchanged.
 */
package com.music.playerpro.mp3players.video;

import com.music.playerpro.mp3players.ResultCallback;

final class IntegerResultListener implements
  ResultCallback {

  final VideoListFragment fragment;

  IntegerResultListener(VideoListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onResult(Object o) {
    Integer i = (Integer) o;
    if (i != null) {
      this.fragment.settings.setVideoListOption(i.intValue());
    }
  }
}
