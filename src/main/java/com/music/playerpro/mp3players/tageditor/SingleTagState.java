package com.music.playerpro.mp3players.tageditor;

/**
 * State of the save of one file. The save task reports through it, so that its progress and its
 * end reach whichever activity is attached at that moment.
 */
class SingleTagState implements TagOperation
{
  private EditActivity activity;
  private String path;
  private int stage;
  private int progress = -1;
  private int savedCount;
  private boolean finished;

  SingleTagState(EditActivity activity, String path)
  {
    this.activity = activity;
    this.path = path;
  }

  final synchronized void setPath(String path)
  {
    this.path = path;
  }

  final synchronized void setStage(int stage, int progress)
  {
    this.stage = stage;
    this.progress = progress;
  }

  /** Shows the current stage in the attached activity. Runs on the UI thread. */
  final synchronized void showProgress()
  {
    if (activity != null && !finished)
      activity.updateProgress(stage, progress);
  }

  /**
   * Marks the save finished and tells the attached activity. With no activity attached, the next
   * one to attach is told instead.
   */
  final synchronized void finished(int savedCount)
  {
    this.savedCount = savedCount;
    finished = true;
    if (activity != null)
      activity.handler.sendEmptyMessage(1);
  }

  @Override
  public final synchronized void complete()
  {
    activity = null;
  }

  @Override
  public final synchronized String getPath()
  {
    return path;
  }

  @Override
  public final synchronized int getSavedCount()
  {
    return savedCount;
  }

  @Override
  public final synchronized void setActivity(EditActivity activity)
  {
    this.activity = activity;
    if (activity != null && finished)
      activity.handler.sendEmptyMessage(1);
  }

  @Override
  public final synchronized int getStage()
  {
    return stage;
  }

  @Override
  public final synchronized int getProgress()
  {
    return progress;
  }
}
