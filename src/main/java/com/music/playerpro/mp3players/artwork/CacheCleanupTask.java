/*
 * Deletes cached artwork files from the PlayerPro folder on external storage in the background and
 * reports a count to the listener on the UI thread. The type value picks the set: 0 deletes names
 * starting with playerpro.artist. and 3 names starting with playerpro.composer. in the Artists
 * folder, while 1 deletes names starting with playerpro.album. in the Albums folder.
 */
package com.music.playerpro.mp3players.artwork;

import android.os.AsyncTask;
import android.os.Environment;

import com.music.playerpro.mp3players.ProgressListener;

import java.io.File;

public final class CacheCleanupTask extends AsyncTask<Void, String, Integer> {
    private ProgressListener listener;

    private int type;

    public CacheCleanupTask(final ProgressListener listener, final int type) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    protected final Integer doInBackground(final Void... params) {
        // The result is 0 when storage is mounted but the PlayerPro folder or matching files are
        // absent, and null when storage is not mounted or type is any other value.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (!new File(Environment.getExternalStorageDirectory(), "/PlayerPro/").exists()) {
                return 0;
            }
            File[] list;
            int deleted = 0;
            if (type == 0) {
                list = new File(Environment.getExternalStorageDirectory(), "/PlayerPro/Artists")
                        .listFiles(new PrefixFilenameFilter("playerpro.artist."));
                if (list != null && list.length > 0) {
                    for (int i = 0; i < list.length; i++) {
                        if (list[i].delete()) {
                            deleted++;
                        }
                    }
                    // The count of deleted files is divided by three with integer division, e.g. 9
                    // deleted files report 3, and 10 report 3 as well.
                    return deleted / 3;
                }
                return 0;

            } else if (3 == type) {
                list = new File(Environment.getExternalStorageDirectory(), "/PlayerPro/Artists")
                        .listFiles(new PrefixFilenameFilter("playerpro.composer."));
                if (list != null && list.length > 0) {
                    for (int i = 0; i < list.length; i++) {
                        if (list[i].delete()) {
                            deleted++;
                        }
                    }
                    return deleted / 3;
                }
                return 0;
            } else if (1 == type) {
                list = new File(Environment.getExternalStorageDirectory(), "/PlayerPro/Albums")
                        .listFiles(new PrefixFilenameFilter("playerpro.album."));
                if (list != null && list.length > 0) {
                    for (int i = 0; i < list.length; i++) {
                        if (list[i].delete()) {
                            deleted++;
                        }
                    }
                    return deleted / 3;
                }
                return 0;
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(final Integer result) {
        // The count reaches the listener unchanged, including null.
        listener.onComplete(result);
        super.onPostExecute(result);
    }

    @Override
    protected final void onProgressUpdate(final String... result) {
        listener.onProgress(result);
        super.onProgressUpdate(result);
    }
}
