package com.music.playerpro.mp3players;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

/**
 * The playback engine of MediaPlaybackService, one android.media.MediaPlayer. A finished track
 * is counted as played (countPlay) and sends message 1 (track ended) to the service's
 * PlaybackHandler and message 2 to release the wake lock held meanwhile; a failed track sends
 * message 11 (playback failed). A stream (http/https) prepares asynchronously and reports through
 * the service's onStreamPrepared; one that fails before it is prepared also sends the
 * playback-complete notice, which the stream starter waits for.
 */
final class AudioEngine implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener {
	private final MediaPlaybackService service;
	private final Handler handler;
	private MediaPlayer mediaPlayer;
	private boolean initialized;
	private float volume = 1.0f;
	private int outputMode;
	private int outputOption;
	private int bufferPercent;

	AudioEngine(MediaPlaybackService service, Handler handler) {
		this.service = service;
		this.handler = handler;
		mediaPlayer = createPlayer();
	}

	private MediaPlayer createPlayer() {
		MediaPlayer player = new MediaPlayer();
		player.setWakeMode(service, PowerManager.PARTIAL_WAKE_LOCK);
		return player;
	}

	/**
	 * Loads a file path or content/http URI. Files and content are prepared at once, so the
	 * result tells whether the track can play; a stream returns true and is ready later.
	 */
	boolean setDataSource(String path) {
		initialized = false;
		try {
			mediaPlayer.reset();
			mediaPlayer.setOnPreparedListener(null);
			mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_MEDIA)
					.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
					.build());
			boolean stream = path.startsWith("http://") || path.startsWith("https://");
			if (path.startsWith("content://") || stream) {
				mediaPlayer.setDataSource(service, Uri.parse(path));
			} else {
				mediaPlayer.setDataSource(path);
			}
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			bufferPercent = stream ? 0 : 100;
			mediaPlayer.setOnBufferingUpdateListener(this);
			if (stream) {
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.prepareAsync();
				return true;
			}
			mediaPlayer.prepare();
		} catch (Exception e) {
			Log.e("MediaPlaybackService", "Failed to open " + path + ": ", e);
			return false;
		}
		mediaPlayer.setVolume(volume, volume);
		initialized = true;
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		initialized = true;
		mp.setVolume(volume, volume);
		service.onStreamPrepared();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		bufferPercent = percent;
	}

	/** How much of a stream is loaded, in percent; 100 for files. */
	int getBufferPercent() {
		return bufferPercent;
	}

	boolean isInitialized() {
		return initialized;
	}

	void start() {
		mediaPlayer.start();
	}

	void pause() {
		mediaPlayer.pause();
	}

	/** Unloads the track. */
	void stop() {
		mediaPlayer.reset();
		initialized = false;
	}

	void release() {
		stop();
		mediaPlayer.release();
	}

	long getDuration() {
		return initialized ? mediaPlayer.getDuration() : -1L;
	}

	long getPosition() {
		return initialized ? mediaPlayer.getCurrentPosition() : 0L;
	}

	long seek(long position) {
		mediaPlayer.seekTo((int) position);
		return position;
	}

	void setVolume(float vol) {
		volume = vol;
		mediaPlayer.setVolume(vol, vol);
	}

	/** left and right gains for the balance and pan settings, on top of the volume. */
	void setStereoVolume(float left, float right) {
		mediaPlayer.setVolume(volume * left, volume * right);
	}

	int getAudioSessionId() {
		return mediaPlayer.getAudioSessionId();
	}

	void setAudioSessionId(int sessionId) {
		try {
			mediaPlayer.setAudioSessionId(sessionId);
		} catch (IllegalStateException e) {
			Log.e("MediaPlaybackService", "Audio session can only be set before a track is loaded: ", e);
		}
	}

	/**
	 * The output mode and option from the settings. MediaPlayer has a single output path, so they
	 * are only recorded (getOutputMode / getOutputOption) for the effects that depend on them.
	 */
	void applyAudioPreferences(int mode, int option) {
		outputMode = mode;
		outputOption = option;
	}

	int getOutputMode() {
		return outputMode;
	}

	int getOutputOption() {
		return outputOption;
	}

	void setPlaybackSpeed(float speed) {
		if (initialized) {
			mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
		}
	}

	void setPitch(float pitch) {
		if (initialized) {
			mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setPitch(pitch));
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The wake lock spans the switch to the next track; message 2 releases it.
		service.wakeLock.acquire(30000);
		service.countPlay();
		handler.sendEmptyMessage(1);
		handler.sendEmptyMessage(2);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e("MediaPlaybackService", "Playback error " + what + "/" + extra);
		boolean prepared = initialized;
		if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
			initialized = false;
			mediaPlayer.release();
			mediaPlayer = createPlayer();
		}
		handler.sendEmptyMessage(11);
		if (!prepared) {
			service.notifyChange(MediaPlaybackService.PLAYBACK_COMPLETE, false);
		}
		return true;
	}
}
