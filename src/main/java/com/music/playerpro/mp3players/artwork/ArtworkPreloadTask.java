/*
 * Warms the artwork caches in the background from the MediaStore music library, optionally limited
 * to files below one folder. A first query walks tracks sorted by album key and registers each
 * album's folder through ArtworkUtils.cacheAlbum. A second query registers each distinct artist
 * through AlbumArtLoader.cacheArtist. Each pass stops after 600 entries or on cancellation.
 */
package com.music.playerpro.mp3players.artwork;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.ResultCallback;

public final class ArtworkPreloadTask extends AsyncTask<Void, Void, Boolean> {
    private final Context context;

    private final String path;

    private final ResultCallback listener;

    public ArtworkPreloadTask(final Context context, final String path, final ResultCallback listener) {
        this.context = context;
        this.path = path;
        this.listener = listener;
    }

    private Boolean preloadHashes() {
        try {
            String filter = null;
            String[] params = null;
            if (path == null) {
                filter = MediaStore.Audio.Media.IS_MUSIC + "=1";
            } else {
                filter = MediaStore.Audio.Media.DATA + " LIKE ? AND " + MediaStore.Audio.Media.IS_MUSIC + "=1";
                // The LIKE pattern matches the folder and its subfolders, e.g. path /music matches
                // /music/a.mp3 and /music/rock/b.mp3 but not /musicx/c.mp3.
                params = new String[] {
                        path + "/%"
                };
            }
            Cursor c = MusicUtils.query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
                    MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM
            }, filter, params, MediaStore.Audio.Albums.ALBUM_KEY);
            // lastid only skips a row whose album id equals the previous row's, so it relies on
            // the album-key sort keeping each album's tracks together.
            long lastid = -1;
            int count = 0;
            if (c != null && c.moveToFirst()) {
                do {
                    try {
                        long current = c.getLong(0);
                        if (current != lastid) {
                            String fullname = c.getString(1);
                            if (fullname != null) {
                                final int lastslash = fullname.lastIndexOf('/');
                                if (lastslash != -1) {
                                    // The directory keeps its trailing slash, e.g.
                                    // /music/rock/b.mp3 gives /music/rock/.
                                    String directory = fullname.substring(0, lastslash + 1);
                                    ArtworkUtils.cacheAlbum(context, directory, c.getString(2), current);
                                    count++;
                                }
                                // lastid advances even for a path without a slash, so that album
                                // is not retried on its next row; a null path leaves lastid
                                // unchanged, so the album's next track is tried.
                                lastid = current;
                            }
                        }
                    } catch (final Exception ex) {
                        // ignore
                    }
                    // moveToNext runs first, so the loop ends at the last row, after 600 albums
                    // have been passed to cacheAlbum, or on cancellation.
                    if (c.moveToNext() && count < 600 && !isCancelled()) {
                        continue;
                    }
                    break;
                } while (true);
            }
            if (c != null) {
                c.close();
            }
            c = MusicUtils.query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
                    "distinct " + MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ARTIST
            }, filter, params, null);
            if (c != null && c.moveToFirst()) {
                count = 0;
                do {
                    try {
                        AlbumArtLoader.cacheArtist(c.getLong(0), c.getString(1));
                        count++;
                    } catch (final Exception ex) {
                        // ignore
                    }
                    if (c.moveToNext() && count < 600 && !isCancelled()) {
                        continue;
                    }
                    break;
                } while (true);
            }
            if (c != null) {
                c.close();
            }
        } catch (final Exception ex) {
            Log.e("ArtworkHelper", "Failed to preload hash: ", ex);
        }
        // Errors are logged and swallowed, so the callback gets true even if nothing was cached.
        return true;
    }

    @Override
    protected final Boolean doInBackground(final Void... params) {
        return preloadHashes();
    }

    @Override
    protected final void onPostExecute(final Boolean result) {
        if (listener != null) {
            listener.onResult(result);
        }
        super.onPostExecute(result);
    }
}
