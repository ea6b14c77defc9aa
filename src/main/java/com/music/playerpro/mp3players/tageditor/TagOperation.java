package com.music.playerpro.mp3players.tageditor;

/**
 * A running tag save as the editor sees it. It outlives a configuration change, so the new
 * activity can reattach to it and show its stage (0 saving tags, 1 updating the media store).
 */
interface TagOperation
{
  /** Called on the UI thread once the end of the save has been handled. */
  void complete();

  /** The file last written, announced in the tag-modified broadcast; null when there is none. */
  String getPath();

  int getSavedCount();

  void setActivity(EditActivity activity);

  int getStage();

  int getProgress();
}
