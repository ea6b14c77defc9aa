package com.music.playerpro.mp3players.tageditor;

/**
 * State of the save of several files. The path is that of the file being written, and after the
 * save that of the last one.
 */
final class MultiTagState extends SingleTagState
{
  MultiTagState(EditActivity activity, long[] trackIds)
  {
    // The ids are written by the save task; the state only reports on them.
    super(activity, null);
    setStage(0, 0);
  }
}
