/*
 * Does the same tag-then-".lyr" lyrics lookup as LyricsGetTask, but as a synchronous static call.
 * It blocks the calling thread for all the file I/O. Lyrics from a ".lyr" file end with a trailing
 * '\n' here, while LyricsGetTask only puts '\n' between lines.
 */
package com.music.playerpro.mp3players.track;

import android.util.Log;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public final class LyricsLoader {
    /**
     * Takes path before album, artist and title; the three names are only copied into the result.
     * Returns null when neither source gives lyrics.
     */
    public static LyricsInfo loadLyrics(String path, String album, String artist, String title) {
        LyricsInfo lyrics = null;
        try {
            AudioFile audioFile = AudioFileIO.read(new File(path));
            if (audioFile != null && audioFile.getTag() != null) {
                String lyricsText = audioFile.getTag().getFirst(FieldKey.LYRICS);
                // An empty tag field is treated like a missing one and falls through to the ".lyr"
                // file.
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
        // With no '.' in the path, null is returned.
        if (extPos != -1) {
            // Cuts the path at its last '.', e.g. "/music/song.mp3" gives "/music/song.lyr".
            File lyricsFile = new File(path.substring(0, extPos) + ".lyr");
            // If the ".lyr" file doesn't exist, the result is null.
            if (lyricsFile.exists()) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(lyricsFile));
                    String line;
                    StringBuilder sb = new StringBuilder();
                    while ((line = reader.readLine()) != null) {
                        // readLine drops line breaks, so each line is followed by '\n';
                        // an empty file yields empty lyrics text, not null.
                        sb.append(line).append('\n');
                    }

                    lyrics = new LyricsInfo();
                    lyrics.setAlbum(album);
                    lyrics.setArtist(artist);
                    lyrics.setTitle(title);
                    lyrics.setLyricsText(sb.toString());
                } catch (Exception e) {
                    Log.e("ArtworkHelper.LyricsGetTask", "Failed to read lyrics from file: ", e);
                    // A read failure discards any partial text and returns null.
                    return null;
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception ex) {
                            // do nothing
                        }
                    }
                }
            }
        }
        // Non-null only when the ".lyr" file was read fully; tag lyrics were returned earlier.
        return lyrics;
    }
}
