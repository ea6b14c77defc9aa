/*
 * Rebuilds media store playlists from saved M3U playlists off the main thread, then shows a toast
 * with how many were restored. For each name, doInBackground loads the playlist and resolves its
 * entries to media ids. If any match, it clears and refills the playlist of that name or inserts a
 * new one and fills it. The count returned there is the Integer that onPostExecute passes to the
 * plural string.
 */
package com.music.playerpro.mp3players.settings;

import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.Toast;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.playlist.M3uPlaylist;

final class PlaylistRestoreTask extends AsyncTask  {
    final PlaylistRestoreChangeListener owner;
    final String[] playlistNames;
    
    PlaylistRestoreTask(PlaylistRestoreChangeListener owner, String[] playlistNames) {
        super();
        this.owner = owner;
        this.playlistNames = playlistNames;
    }
    
    @Override
    protected final Object doInBackground(Object[] unused) {
        
        int restored = 0;
        for (int i = 0; i < playlistNames.length; i++) {
            final M3uPlaylist playlist = M3uPlaylist.loadByName(playlistNames[i]);
            long[] tracks = playlist.resolveMediaIds(this.owner.activity);
            // Playlists with no resolvable tracks are skipped and not counted, so no empty
            // playlist gets created.
            if (tracks.length > 0) {
                long playlistId = MusicUtils.getPlaylistId(this.owner.activity, playlistNames[i]);
                // A negative id from getPlaylistId leads to the branch that inserts a new playlist
                // with this name.
                if (playlistId >= 0) {
                    MusicUtils.clearPlaylist(this.owner.activity, playlistNames[i], playlistId);
                    MusicUtils.addToPlaylist(this.owner.activity, tracks, playlistNames[i], playlistId, true);
                } else {
                    ContentValues values = new ContentValues(1);
                    values.put(MediaStore.Audio.Playlists.NAME, playlistNames[i]);
                    Uri uri = this.owner.activity.getContentResolver().insert(
                            MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
                    if (uri != null) {
                        // The new playlist's id is parsed from the last path segment of the
                        // returned URI; if insert returns null, nothing is added but the name is
                        // still counted as restored.
                        playlistId = Long.parseLong(uri.getLastPathSegment());
                        MusicUtils.addToPlaylist(this.owner.activity, tracks, playlistNames[i], 
                                playlistId, true);
                    }
                }
                restored++;
            }
        }
        return restored;
    }

    @Override
    protected final void onPostExecute(Object result) {
        String template = this.owner.activity.getResources().getQuantityString(
                R.plurals.Nplaylistsrestored, (Integer)result, result);
        Toast.makeText(this.owner.activity, template, Toast.LENGTH_SHORT).show();
        super.onPostExecute(result);
    }

}
