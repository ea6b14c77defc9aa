/*
 * Looks up lyrics for one track on a background thread and hands the result to a ResultCallback on
 * the UI thread. The lookup first reads the lyrics field from the file's tag with jaudiotagger. If
 * that fails or the field is empty, it reads a ".lyr" text file with the same base name. The
 * track's artist, album and title are only copied into the result and are not used for the search.
 */
package com.music.playerpro.mp3players.track;

import android.os.AsyncTask;
import android.util.Log;

import com.music.playerpro.mp3players.ResultCallback;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.TagOptionSingleton;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public final class LyricsGetTask extends AsyncTask {
    static {
        // Runs once when the class loads and sets jaudiotagger's Android option before any file is
        // read.
        TagOptionSingleton.getInstance().setAndroid(true);
    }

    private String album;
    private String artist;
    private String title;
    private String path;
    /**
     * Gets the LyricsInfo, or null when nothing was found.
     */
    private ResultCallback callback;

    public LyricsGetTask(String artist, String album, String title, String path,
            ResultCallback callback) {
        this.artist = artist;
        this.album = album;
        this.title = title;
        this.path = path;
        this.callback = callback;
    }

    /**
     * Returns tag lyrics at once when they are non-empty. Otherwise it tries the ".lyr" file and
     * returns null when the path has no '.', the file is missing or reading it fails.
     */
    private LyricsInfo loadLyricsFromTags() {
        LyricsInfo lyrics = null;
        try {
            AudioFile audioFile = AudioFileIO.read(new File(path));
            if (audioFile != null && audioFile.getTag() != null) {
                String lyricsText = audioFile.getTag().getFirst(FieldKey.LYRICS);
                // An empty lyrics field counts as absent, so the ".lyr" file is still tried.
                if (lyricsText != null && !"".equals(lyricsText)) {
                    lyrics = new LyricsInfo();
                    lyrics.setAlbum(album);
                    lyrics.setArtist(artist);
                    lyrics.setTitle(title);
                    lyrics.setLyricsText(lyricsText);
                    return lyrics;
                }
            }
        } catch (Exception e) {
            Log.e("LyricsGetTask", "artist=" + artist + ",album=" + album + ",title="
                    + title + ",path=" + path, e);
        } catch (OutOfMemoryError e) {
            Log.e("LyricsGetTask", "artist=" + artist + ",album=" + album + ",title="
                    + title + ",path=" + path, e);
        }
        // fall back to a ".lyr" file next to the audio file
        int extPos = path.lastIndexOf('.');
        // With no '.' in the path, lyrics is still null here and null is returned.
        if (extPos != -1) {
            // Path is cut at its last '.', e.g. "/music/song.mp3" becomes "/music/song.lyr".
            File lyricsFile = new File(path.substring(0, extPos) + ".lyr");
            // A missing ".lyr" file leaves lyrics null.
            if (lyricsFile.exists()) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(lyricsFile));
                    String line;
                    StringBuilder sb = new StringBuilder();
                    while ((line = reader.readLine()) != null) {
                        // Lines are joined with '\n'; an empty file gives "" text.
                        if (sb.length() > 0) {
                            sb.append('\n');
                        }
                        sb.append(line);
                    }

                    lyrics = new LyricsInfo();
                    lyrics.setAlbum(album);
                    lyrics.setArtist(artist);
                    lyrics.setTitle(title);
                    lyrics.setLyricsText(sb.toString());
                } catch (Exception e) {
                    Log.e("ArtworkHelper.LyricsGetTask", "Failed to read lyrics from file: ", e);
                    // Any read error gives null, even if some lines were already read.
                    return null;
                } finally {
                    if (reader != null) {
                        try {
                            // A failure while closing is swallowed, so it can't replace the result
                            // or the null return.
                            reader.close();
                        } catch (Exception ex) {
                            // do nothing
                        }
                    }
                }
            }
        }
        return lyrics;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        // Runs on the AsyncTask worker thread, so file I/O stays off the UI thread.
        return loadLyricsFromTags();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs on the UI thread; result can be null, and the callback must handle that.
        LyricsInfo lyricsInfo = (LyricsInfo) result;
        callback.onResult(lyricsInfo);
        super.onPostExecute(lyricsInfo);
    }
}
