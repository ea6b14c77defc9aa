package com.music.playerpro.mp3players.tageditor;

/**
 * State of the save of several files. The path is that of the file being written, and after the
 * save that of the last one.
 */
final class MultiTagState extends SingleTagState
{
  final long[] trackIds;

  MultiTagState(EditActivity activity, long[] trackIds)
  {
    super(activity, null);
    this.trackIds = trackIds;
    setStage(0, 0);
  }
}
