package com.music.playerpro.mp3players;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;

/**
 * The lock-screen and Bluetooth remote control of MediaPlaybackService: a RemoteControlClient
 * registered with the audio manager, its media buttons sent to MediaButtonIntentReceiver.
 */
@SuppressWarnings("deprecation")
final class RemoteControlHelper {
	private final AudioManager audioManager;
	private final RemoteControlClient client;
	private boolean registered;

	RemoteControlHelper(Context context, AudioManager audioManager, final PositionGetter positionGetter,
			final SeekListener seekListener) {
		this.audioManager = audioManager;
		Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		intent.setComponent(new ComponentName(context, MediaButtonIntentReceiver.class));
		client = new RemoteControlClient(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
		client.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS | RemoteControlClient.FLAG_KEY_MEDIA_PLAY
				| RemoteControlClient.FLAG_KEY_MEDIA_PAUSE | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
				| RemoteControlClient.FLAG_KEY_MEDIA_NEXT | RemoteControlClient.FLAG_KEY_MEDIA_STOP
				| RemoteControlClient.FLAG_KEY_MEDIA_POSITION_UPDATE);
		client.setOnGetPlaybackPositionListener(new RemoteControlClient.OnGetPlaybackPositionListener() {
			@Override
			public long onGetPlaybackPosition() {
				return positionGetter.getPosition();
			}
		});
		client.setPlaybackPositionUpdateListener(new RemoteControlClient.OnPlaybackPositionUpdateListener() {
			@Override
			public void onPlaybackPositionUpdate(long newPositionMs) {
				seekListener.seekTo(newPositionMs);
			}
		});
	}

	void register() {
		if (!registered) {
			audioManager.registerRemoteControlClient(client);
			registered = true;
		}
	}

	void unregister() {
		if (registered) {
			audioManager.unregisterRemoteControlClient(client);
			registered = false;
		}
	}

	/** state is a RemoteControlClient.PLAYSTATE_* value (3 playing, 2 paused, 1 stopped). */
	void setPlaybackState(int state, long position) {
		client.setPlaybackState(state, position, 1.0f);
	}

	/** Starts a new set of metadata; the old values are dropped. */
	Editor edit() {
		return new Editor(client.editMetadata(true));
	}

	/** Collects the metadata of one track; apply() hands it to the remote control. */
	static final class Editor {
		private final RemoteControlClient.MetadataEditor editor;

		Editor(RemoteControlClient.MetadataEditor editor) {
			this.editor = editor;
		}

		/** key is a MediaMetadataRetriever.METADATA_KEY_* value. */
		void putString(int key, String value) {
			editor.putString(key, value);
		}

		void putDuration(long duration) {
			editor.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
		}

		void putBitmap(Bitmap bitmap) {
			editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, bitmap);
		}

		void apply() {
			editor.apply();
		}
	}
}
