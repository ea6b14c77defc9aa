package com.music.playerpro.mp3players.tageditor;

import org.jaudiotagger.audio.AudioFile;

/**
 * What the editor keeps across a configuration change: the loaded file and the load or save that
 * is still running.
 */
final class RetainedState
{
  final AudioFile audioFile;
  final TagLoadCallback loadCallback;
  final CommonLoadCallback commonLoadCallback;
  final TagOperation task;

  RetainedState(EditActivity activity, AudioFile audioFile, TagLoadCallback loadCallback, CommonLoadCallback commonLoadCallback, TagOperation task)
  {
    this.audioFile = audioFile;
    this.loadCallback = loadCallback;
    this.commonLoadCallback = commonLoadCallback;
    this.task = task;
  }
}
