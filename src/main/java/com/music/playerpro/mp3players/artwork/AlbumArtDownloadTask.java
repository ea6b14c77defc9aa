/*
 * Downloads an image from a URL on a background thread into a temporary file under the app's
 * external cache directory. It then decodes the file to a bitmap through BitmapDecoder with the
 * requested size, density and scale, and passes an ArtworkResult to the callback on the UI thread.
 * The constructor fixes every input, so one task instance serves one download. The file stays in
 * the result only when keepFile is set; otherwise it is deleted after decoding.
 */
package com.music.playerpro.mp3players.artwork;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.music.playerpro.mp3players.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public final class AlbumArtDownloadTask extends AsyncTask<Void, Void, ArtworkResult> {
    private final int width;

    private final String url;

    private final int height;

    private final boolean keepFile;

    private final ResultCallback listener;

    private final int scale;

    private final int density;

    public AlbumArtDownloadTask(final String url, final int width, final int height, final int density,
                                final int scale, final boolean keepFile, final ResultCallback listener) {
        this.url = url;
        this.listener = listener;
        this.width = width;
        this.height = height;
        this.density = density;
        this.scale = scale;
        this.keepFile = keepFile;
    }

    /**
     * Returns null on connection or stream errors, on a cache directory that cannot be created, or
     * on an undecodable file; each of these paths deletes any temporary file already created.
     */
    private ArtworkResult downloadArtwork() {
        InputStream input = null;
        OutputStream output = null;
        File local = null;
        try {
            final URL target = new URL(url);
            final URLConnection connection = target.openConnection();
            // Timeouts are in milliseconds, so a stalled server fails the download after 5 s
            // trying to connect, or after 10 s with no data, instead of blocking the worker
            // thread.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.connect();

            input = connection.getInputStream();
            final File cachedir = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.music.playerpro.mp3players/cache/");
            if (!cachedir.exists()) {
                if (!cachedir.mkdirs()) {
                    return null;
                }
            }
            // A unique temp name keeps concurrent tasks from writing to the same file.
            local = File.createTempFile("playerpro.tmp.", ".ppo", cachedir);
            output = new FileOutputStream(local);
            final byte data[] = new byte[32768];
            int count;
            // Copies in 32 KB chunks until read returns -1 at the end of the stream.
            while ((count = input.read(data, 0, data.length)) != -1) {
                output.write(data, 0, count);
            }
        } catch (final Exception ex) {
            Log.e("ArtworkHelper", "AlbumArtDownloadTask error: ", ex);
            if (local != null) {
                local.delete();
                local = null;
            }
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (final Exception e) {
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (final Exception e) {
                }
            }
        }
        // local is null when the download failed, before or after the temp file existed.
        if (local == null) return null;

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of four, halving the bitmap's memory at the
        // cost of alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        final Bitmap result = BitmapDecoder.decodeFile(local, width, height, density, scale, options);
        if (result == null) {
            local.delete();
            return null;
        } else if (!keepFile) {
            local.delete();
            return new ArtworkResult(null, result);
        }
        return new ArtworkResult(local, result);
    }

    @Override
    protected final ArtworkResult doInBackground(final Void... params) {
        return downloadArtwork();
    }

    @Override
    public final void onPostExecute(final ArtworkResult result) {
        listener.onResult(result);
        super.onPostExecute(result);
    }

    /**
     * Android calls this instead of onPostExecute after cancel, so the callback never gets the
     * result and this method deletes the file and recycles the bitmap itself.
     */
    @Override
    protected final void onCancelled(final ArtworkResult result) {
        if (result != null) {
            if (result.file != null) {
                result.file.delete();
            }
            if (result.bitmap != null) {
                result.bitmap.recycle();
            }
        }
    }
}
