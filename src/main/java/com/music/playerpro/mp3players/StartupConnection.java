/*
 * Runs once the playback service is bound. If the launch intent's "autoshuffle" extra is "true",
 * in any letter case, it turns shuffle on. The "library" extra set to true always opens
 * BrowsingActivity. Otherwise the startup mode setting chooses the screen: the player when music
 * is playing, when the queue is not empty, or by the last screen visited; any other mode opens the
 * library. The launching activity then finishes.
 */
package com.music.playerpro.mp3players;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

final class StartupConnection implements ServiceConnection
{
	final MusicBrowserActivity activity;

	StartupConnection(MusicBrowserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder)
	{
		boolean openLibrary = true;
		PlaybackService service = MediaPlaybackServiceStub.asInterface(binder);
		Intent intent = this.activity.getIntent();
		boolean autoShuffle = "true".equalsIgnoreCase(intent.getStringExtra("autoshuffle"));

		if ((service != null) && (autoShuffle))
		{
			try
			{
				// A RemoteException here is logged and startup goes on.
				service.setShuffleMode(2);
			}
			catch (RemoteException e)
			{
				Log.e("MusicBrowserActivity", "Unable to set shuffle on: ", e);
			}
		}

		boolean library = intent.getBooleanExtra("library", false);

		// Decides from the startup setting whether the library or the player is opened
		if (!library)
		{
			// Unlisted modes leave openLibrary true, so the library opens.
			switch (this.activity.settings.getStartupMode())
			{
				case "startup_player_if_playing":
				{
					boolean playing;

					try
					{
						// A failed remote call counts as not playing, which opens the library.
						playing = service.isPlaying();
					}
					catch (RemoteException e)
					{
						Log.e("MusicBrowserActivity", "Unable to get playing state: ", e);
						playing = false;
					}

					if (playing)
						openLibrary = false;

					break;
				}

				case "startup_player_if_queue":
				{
					int queueLength;

					try
					{
						// A failed call counts as an empty queue, which opens the library.
						queueLength = service.getQueueSize();
					}
					catch (RemoteException e)
					{
						Log.e("MusicBrowserActivity", "Unable to get playing state: ", e);
						queueLength = 0;
					}

					if (queueLength > 0)
						openLibrary = false;

					break;
				}

				case "startup_last_visited":
				{
					// When the last screen was the library, it opens again; otherwise the player
					// opens only if the queue holds tracks.
					library = "startup_screen_last_library".equals(this.activity.settings.getLastStartupScreen());

					if (!library)
					{
						int queueLength;

						try
						{
							queueLength = service.getQueueSize();
						}
						catch (RemoteException e)
						{
							Log.e("MusicBrowserActivity", "Unable to get playing state: ", e);
							queueLength = 0;
						}

						if (queueLength > 0)
							openLibrary = false;

						break;
					}

					// library is true at this point, so the library opens.
					openLibrary = library;

					break;
				}

				default:
					break;
			}
		}
		else
			openLibrary = library;

		if (openLibrary)
		{
			Intent browseIntent = new Intent();
			browseIntent.setClass(this.activity, BrowsingActivity.class);
			browseIntent.addFlags(67108864);
			this.activity.startActivity(browseIntent);
		}
		else
		{
			Intent playerIntent = new Intent(this.activity, MediaPlaybackActivity.class);
			this.activity.startActivity(playerIntent);
		}

		// Reached on every path, after the chosen activity has been started.
		this.activity.finish();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name)
	{
	}
}
