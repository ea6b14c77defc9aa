/*
 * Once the music service is bound, and only in normalMode, starts the playback chosen by the
 * activity's playlistId and then finishes the activity. Id -6 plays the track list for
 * startScreen. Other negative ids look up a session playlist entry by name and type and play its
 * cursor from position 0. Non-negative ids are played as a stored playlist. Outside normalMode the
 * connection does nothing, and a disconnect is ignored.
 */
package com.music.playerpro.mp3players.playlist;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.IBinder;

import com.music.playerpro.mp3players.MusicUtils;

final class MusicServiceConnection implements ServiceConnection {
	final PlaylistBrowserActivity activity;
	
	MusicServiceConnection(PlaylistBrowserActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onServiceConnected(ComponentName classname, IBinder obj) {
        if (activity.normalMode) {
            if (activity.playlistId == -6) {
                long[] list = MusicUtils.getTrackList(
                        activity, activity.startScreen);
                if (list != null) {
                    MusicUtils.playAll(activity, list, 0);
                }
            } else if (activity.playlistId < 0) {
                PlaylistEntry entry = activity.sessionManager.getPlaylistOrFirstOfType(activity.playlistName, (int) activity.playlistId);
                if (entry != null) {
                    // The cursor is closed once playAll returns. When query returns null, playAll
                    // still receives it and only the close is skipped.
                    Cursor c = entry.query(activity, activity.settings, activity.startScreen, null);
                    MusicUtils.playAll(activity, c, 0);
                    if (c != null) {
                        c.close();
                    }
                }
            } else {
                MusicUtils.playPlaylist(activity, activity.playlistId);
            }
            // Finishing happens in every normalMode branch, even when no list or entry was found.
            activity.finish();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName classname) {
    }
}
