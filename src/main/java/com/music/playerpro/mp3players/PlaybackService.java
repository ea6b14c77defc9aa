package com.music.playerpro.mp3players;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the playback service. MediaPlaybackServiceStub decodes each call by its
 * transaction code (shown on each method) and MediaPlaybackServiceProxy encodes it.
 */
public interface PlaybackService extends IInterface {
	/** Code 1. */
	public void enqueueFile(String path, boolean playNow) throws RemoteException;

	/** Code 2. */
	public void openFile(String path) throws RemoteException;

	/** Code 3. */
	public void enqueueIds(long[] ids, int action) throws RemoteException;

	/** Code 4. */
	public int getPosition() throws RemoteException;

	/** Code 5. */
	public int getQueueIndex() throws RemoteException;

	/** Code 6. */
	public int getTrackCount() throws RemoteException;

	/** Code 7. */
	public int getBufferPercent() throws RemoteException;

	/** Code 8. */
	public boolean isPrepared() throws RemoteException;

	/** Code 9. */
	public void skipNext() throws RemoteException;

	/** Code 10. */
	public void skipPrevious() throws RemoteException;

	/** Code 11. */
	public void pause() throws RemoteException;

	/** Code 12. */
	public void stop() throws RemoteException;

	/** Code 13. */
	public void resume() throws RemoteException;

	/** Code 14. */
	public void toggleMute() throws RemoteException;

	/** Code 15. */
	public void setEqualizerEnabled(boolean enabled) throws RemoteException;

	/** Code 16. */
	public int getBufferSize() throws RemoteException;

	/** Code 17. */
	public long getCurrentPosition() throws RemoteException;

	/** Code 18. */
	public long getDuration() throws RemoteException;

	/** Code 19. */
	public long seekTo(long position) throws RemoteException;

	/** Code 20. */
	public String getTrackName() throws RemoteException;

	/** Code 21. */
	public String getArtistName() throws RemoteException;

	/** Code 22. */
	public long getAlbumId() throws RemoteException;

	/** Code 23. */
	public String getAlbumName() throws RemoteException;

	/** Code 24. */
	public long getTrackId() throws RemoteException;

	/** Code 25. */
	public void insertIds(long[] ids, int position) throws RemoteException;

	/** Code 26. */
	public long[] getQueueIds() throws RemoteException;

	/** Code 27. */
	public void moveQueueItem(int from, int to) throws RemoteException;

	/** Code 28. */
	public void setRepeatMode(int mode) throws RemoteException;

	/** Code 29. */
	public String getPath() throws RemoteException;

	/** Code 30. */
	public String getGenre() throws RemoteException;

	/** Code 31. */
	public long getFileSize() throws RemoteException;

	/** Code 32. */
	public long getBitrate() throws RemoteException;

	/** Code 33. */
	public long getSampleRate() throws RemoteException;

	/** Code 34. */
	public void reload() throws RemoteException;

	/** Code 35. */
	public void removeAt(int index) throws RemoteException;

	/** Code 36. */
	public int getAudioSessionId() throws RemoteException;

	/** Code 37. */
	public int removeRange(int first, int last) throws RemoteException;

	/** Code 38. */
	public int indexOfId(long id) throws RemoteException;

	/** Code 39. */
	public void setAudioSession(int sessionId) throws RemoteException;

	/** Code 40. */
	public int getRepeatMode() throws RemoteException;

	/** Code 41. */
	public int getShuffleMode() throws RemoteException;

	/** Code 42. */
	public void clearQueue() throws RemoteException;

	/** Code 43. */
	public void prepareNext() throws RemoteException;

	/** Code 44. */
	public void resumeAfterCall() throws RemoteException;

	/** Code 45. */
	public void reloadLibrary() throws RemoteException;

	/** Code 46. */
	public boolean registerCallback(IServiceReadyCallback callback) throws RemoteException;

	/** Code 47. */
	public boolean isPlaying() throws RemoteException;

	/** Code 48. */
	public void setPlaybackSpeed(int speed) throws RemoteException;

	/** Code 49. */
	public void setPitch(int pitch) throws RemoteException;

	/** Code 50. */
	public void setEqualizerBand(int band) throws RemoteException;

	/** Code 51. */
	public void setEqualizerPreset(int preset) throws RemoteException;

	/** Code 52. */
	public void setCrossfade(boolean enabled) throws RemoteException;

	/** Code 53. */
	public boolean isStreaming() throws RemoteException;

	/** Code 54. */
	public void setNormalization(boolean enabled) throws RemoteException;

	/** Code 55. */
	public void setSkipSilence(boolean enabled) throws RemoteException;

	/** Code 56. */
	public void setSortOrder(int order) throws RemoteException;

	/** Code 57. */
	public int getQueueSize() throws RemoteException;

	/** Code 58. */
	public void setFilterLevel(int level) throws RemoteException;

	/** Code 59. */
	public void setPan(float left, float right) throws RemoteException;

	/** Code 60. */
	public void setReplayGain(boolean enabled) throws RemoteException;

	/** Code 61. */
	public void setMono(boolean enabled) throws RemoteException;

	/** Code 62. */
	public void setEchoLevel(int level) throws RemoteException;

	/** Code 63. */
	public void setVolume(float volume) throws RemoteException;

	/** Code 64. */
	public void setBalance(float balance) throws RemoteException;

	/** Code 65. */
	public void setSurround(boolean enabled) throws RemoteException;

	/** Code 66. */
	public void setShuffleMode(int mode) throws RemoteException;

	/** Code 67. */
	public void setQueuePosition(int index) throws RemoteException;

	/** Code 68. */
	public long getArtistId() throws RemoteException;

	/** Code 69. */
	public int getRating() throws RemoteException;

	/** Code 70. */
	public void setRating(int rating) throws RemoteException;

	/** Code 71. */
	public int getSleepTimeRemaining() throws RemoteException;

	/** Code 72. */
	public void setSleepTimer(boolean enabled) throws RemoteException;

	/** Code 73. */
	public int getSurroundMode() throws RemoteException;

	/** Code 74. */
	public void setVolumeBoostLevel(int level) throws RemoteException;

	/** Code 75. */
	public void setReplayGainMode(int mode) throws RemoteException;

	/** Code 76. */
	public void setEngineFlag(boolean enabled) throws RemoteException;

	/** Code 77. */
	public void setEngineTenths(float value) throws RemoteException;

	/** Code 78. */
	public void setEngineValue(int value) throws RemoteException;

	/** Code 79. */
	public void setSecondEngineFlag(boolean enabled) throws RemoteException;

	/** Code 80. */
	public void setSecondEngineTenths(float value) throws RemoteException;

	/** Code 81. */
	public void setThirdEngineFlag(boolean enabled) throws RemoteException;

	/** Code 82. */
	public void setRepeatEnabled(boolean enabled) throws RemoteException;

	/** Code 83. */
	public void setShuffleEnabled(boolean enabled) throws RemoteException;

	/** Code 84. */
	public void enablePlaybackToggle() throws RemoteException;

	/** Code 85. */
	public void disablePlaybackToggle() throws RemoteException;

	/** Code 86. */
	public void enableRemoteControl() throws RemoteException;

	/** Code 87. */
	public void disableRemoteControl() throws RemoteException;

	/** Code 88. */
	public void initialize() throws RemoteException;

	/** Code 89. */
	public boolean isFeatureEnabled() throws RemoteException;

	/** Code 90. */
	public boolean isExtraFeatureEnabled() throws RemoteException;

	/** Code 91. */
	public void refreshArtwork() throws RemoteException;

	/** Code 92. */
	public int removeTrack(long id) throws RemoteException;

	/** Code 93. */
	public void open(long[] list, int position) throws RemoteException;
}
