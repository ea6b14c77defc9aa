/*
 * Reads, writes and matches playlists kept as extended-M3U files named "<name>.m3u.ppo" under
 * PlayerPro/Playlists on external storage. saveAllPlaylists exports MediaStore playlists: for each
 * one it fills a new instance's entry list and writes it with save. loadByName parses such a file
 * back into entries with load, and resolveMediaIds maps those entries to MediaStore audio ids. The
 * entry list is the only state; addEntry fills it in file or play order, and save, size and
 * resolveMediaIds read it.
 */
package com.music.playerpro.mp3players.playlist;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.music.playerpro.mp3players.MusicUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public final class M3uPlaylist
{
    private ArrayList entries = new ArrayList();

    /**
     * Parses the file line by line. An #EXTINF line sets a pending title and duration, and the
     * next non-comment line becomes an entry with them, after which both reset. Any exception,
     * such as an unreadable file or a non-numeric duration, is logged and stops parsing, and the
     * entries read so far are still returned. The result is never null.
     */
    private static M3uPlaylist load(File f)
    {
        BufferedReader r = null;
        M3uPlaylist result = new M3uPlaylist();

        try
        {
            r = new BufferedReader(new FileReader(f));

            String extra;
            String title = null;
            String duration = null;

            while ((extra = r.readLine()) != null)
            {
                // Blank lines are skipped without clearing a pending title or duration.
                if (extra.trim().length() == 0)
                {
                    continue;
                }

                if (extra.startsWith("#"))
                {
                    // #EXTINF:<duration>,<title>
                    if (extra.toUpperCase().startsWith("#EXTINF"))
                    {
                        // Example: for "#EXTINF:215,A - B", the comma at 11 gives the title "A -
                        // B", and the colon at 7 comes before it, so the duration is "215". With
                        // no comma the title stays unset, and the duration is skipped because the
                        // colon index is never below -1.
                        int delimeterIndex = extra.indexOf(",", 0);
                        if (delimeterIndex != -1)
                        {
                            title = extra.substring(delimeterIndex + 1);
                        }

                        int colonIndex = extra.indexOf(":", 0);
                        if ((colonIndex != -1) && (colonIndex < delimeterIndex))
                        {
                            duration = extra.substring(colonIndex + 1, delimeterIndex).trim();
                        }
                    }
                }
                else
                {
                    // filename starts as the whole line, so a path with no separator is its own
                    // file name.
                    String filename = extra;

                    // Both slash styles are changed to the platform separator before the file name
                    // is split off. For example, with "/" as separator, "Music\a\b.mp3" becomes
                    // path "Music/a/b.mp3" with file name "b.mp3".
                    if ("/".equals(File.separator))
                    {
                        extra = extra.replaceAll("\\\\", "/");
                    }
                    else if ("\\".equals(File.separator))
                    {
                        extra = extra.replaceAll("/", "\\");
                    }

                    int separatorIndex = extra.lastIndexOf(File.separator);
                    if (separatorIndex != -1)
                    {
                        filename = extra.substring(separatorIndex + 1);
                    }

                    if (title == null)
                    {
                        title = extra;
                    }

                    if (duration == null)
                    {
                        // -1 stands for an unknown duration. Long.parseLong throws on a value such
                        // as "3.5", which ends the whole load.
                        duration = "-1";
                    }

                    result.addEntry(new M3uEntry(title, extra, filename, Long.parseLong(duration)));

                    title = null;
                    duration = null;
                }
            }
        }
        catch (Exception e)
        {
            android.util.Log.e("Playlist", "Failed to load playlist: ", e);
        }
        finally
        {
            if (r != null)
            {
                try
                {
                    r.close();
                }
                catch (Exception e)
                {
                }
            }
        }

        return result;
    }

    /**
     * A missing file gives an empty playlist rather than null, because load logs the open failure
     * and returns what it has.
     */
    public static M3uPlaylist loadByName(String name)
    {
        final File plDir = new File(Environment.getExternalStorageDirectory(), "/PlayerPro/Playlists");
        return load(new File(plDir, name + ".m3u.ppo"));
    }

    /**
     * Exports MediaStore playlists to files and returns how many were written. If names or ids is
     * null, every external playlist is exported; otherwise they are parallel arrays, and null
     * names are skipped. Returns 0 when storage is not mounted or the array lengths differ.
     * Existing files are kept unless overwrite is set. progressCallback is called for every
     * non-null name.
     */
    public static Integer saveAllPlaylists(Context context, String[] names, long[] ids, boolean overwrite, ProgressCallback progressCallback)
    {
        int overallResult = 0;
        String externalStorageState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(externalStorageState)) return Integer.valueOf(overallResult);

        if (names == null || ids == null)
        {
            final Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME}, null, null, null);
            // If the query returns null, names and ids stay null and the length check below
            // returns 0.
            if (cursor != null)
            {
                names = new String[cursor.getCount()];
                ids = new long[cursor.getCount()];
                int pos = 0;
                while (cursor.moveToNext())
                {
                    ids[pos] = cursor.getLong(0);
                    names[pos] = cursor.getString(1);
                    pos++;
                }
                cursor.close();
            }
        }
        if (names == null || ids == null || names.length != ids.length) return Integer.valueOf(overallResult);

        int nameIndex = 0;
        int successCount = 0;
        int nameLength = names.length;
        while (nameIndex < nameLength)
        {
            if (names[nameIndex] != null)
            {
                long id = ids[nameIndex];
                String[] cols = new String[] {MediaStore.Audio.Playlists.Members.DATA, MediaStore.Audio.Playlists.Members.ARTIST, MediaStore.Audio.Playlists.Members.TITLE, MediaStore.Audio.Playlists.Members.DURATION};
                M3uPlaylist pl = new M3uPlaylist();
                // Members are read in play order, so the file keeps the playlist's order.
                final Cursor c = context.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", id), cols, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
                if (c != null)
                {
                    final String rootPath = MusicUtils.getStorageRoot(context).getAbsolutePath();
                    while (c.moveToNext())
                    {
                        String data = c.getString(0);
                        if (data != null)
                        {
                            String absPath = data;
                            // Paths under the storage root become relative. For example, root
                            // "/storage/emulated/0" and "/storage/emulated/0/Music/a.mp3" give
                            // "Music/a.mp3", which is stored as both path and file name.
                            if (absPath.startsWith(rootPath))
                            {
                                absPath = absPath.substring(rootPath.length() + 1);
                            }
                            String artist = c.getString(1);
                            String title = c.getString(2);
                            long duration = c.getLong(3);
                            // The title is "artist - title", and the duration is converted from
                            // milliseconds to whole seconds, e.g. 215432 becomes 215.
                            pl.addEntry(new M3uEntry(artist + " - " + title, absPath, absPath, duration / 1000));
                        }
                    }
                    c.close();
                }
                final String name = names[nameIndex];

                final File plDir = new File(Environment.getExternalStorageDirectory(), "/PlayerPro/Playlists");
                plDir.mkdirs();
                final File m3uFile = new File(plDir, name + ".m3u.ppo");
                boolean saveResult = false;
                if (overwrite || !m3uFile.exists())
                {
                    saveResult = pl.save(m3uFile);
                }
                else
                {
                    saveResult = false;
                }

                if (saveResult) successCount++;
                // Progress follows the array position. With 4 names it reports 25, 50, 75 and 100;
                // a null name reports nothing.
                progressCallback.onProgress((nameIndex + 1) * 100 / names.length);
            }
            nameIndex++;
        }

        return successCount;
    }

    private void addEntry(final M3uEntry entry)
    {
        entries.add(entry);
    }

    /**
     * Returns playlist names with the ".m3u.ppo" suffix cut off, e.g. "Road Trip.m3u.ppo" becomes
     * "Road Trip". Returns null when the directory cannot be listed, such as when it does not
     * exist.
     */
    public static String[] listNames()
    {
        final File plDir = new File(Environment.getExternalStorageDirectory(), "/PlayerPro/Playlists");
        String[] result = plDir.list(new PlaylistFileFilter());
        if (result != null)
        {
            for (int i = 0; i < result.length; i++)
            {
                int index = result[i].indexOf(".m3u.ppo");
                if (index != -1)
                {
                    result[i] = result[i].substring(0, index);
                }
            }
        }

        return result;
    }

    /**
     * Writes the same layout that load parses. Returns false on a write error, including one
     * while flushing or closing.
     */
    private boolean save(final File file)
    {
        BufferedWriter writer = null;
        boolean result = true;

        try
        {
            writer = new BufferedWriter(new FileWriter(file));

            // Example layout: "#EXTM3U", then for an entry with duration 215, title "A - B" and
            // path "Music/a.mp3", the lines "#EXTINF:215,A - B" and "Music/a.mp3".
            writer.write("#EXTM3U");
            writer.newLine();

            for (int i = 0; i < entries.size(); i++)
            {
                M3uEntry entry = (M3uEntry) entries.get(i);
                writer.write("#EXTINF:");
                writer.write(String.valueOf(entry.duration));
                writer.write(",");
                writer.write(entry.title);
                writer.newLine();
                writer.write(entry.path);
                writer.newLine();
            }

        }
        catch (IOException e)
        {
            android.util.Log.e("Playlist","Failed to save playlist", e);
            result = false;
        }
        finally
        {
            if (writer != null)
            {
                try
                {
                    writer.flush();
                    writer.close();
                }
                catch (IOException e)
                {
                    android.util.Log.e("Playlist","Failed to save playlist", e);
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Returns MediaStore audio ids for the entries, in entry order, leaving out entries with no
     * match. Returns an empty array when there are no entries and null when the query returns
     * null. It scans music and podcast rows once and stops early once every entry has an id.
     */
    public final long[] resolveMediaIds(final Context context)
    {
        if (entries.size() == 0)
        {
            return new long[0];
        }

        Cursor c = MusicUtils.query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION}, "is_music=1 OR is_podcast=1", null, null);
        if (c == null) return null;

        long[] result = new long[entries.size()];
        // -1 marks an unresolved slot. Filled slots are skipped on later rows, so each entry gets
        // at most one id.
        Arrays.fill(result, -1);

        int hits = 0;
        int total = entries.size();

        while (c.moveToNext())
        {
            String path = c.getString(1);
            if (path != null)
            {
                for (int i = 0; i < total; i++)
                {
                    if (result[i] != -1) continue;
                    M3uEntry entry = (M3uEntry) entries.get(i);
                    // A match is a MediaStore path that contains the entry path, or else one that
                    // ends with the file name and has the same duration in seconds. Each row goes
                    // to the first unresolved entry it matches.
                    if (path.indexOf(entry.path) != -1)
                    {
                        result[i] = c.getLong(0);
                        hits++;
                        break;
                    }
                    else if (path.endsWith(entry.fileName))
                    {
                        // MediaStore durations are in milliseconds while entries hold seconds. For
                        // example, 215432 ms becomes 215 and matches an entry with duration 215.
                        long duration = c.getLong(2) / 1000;
                        if (entry.duration == duration)
                        {
                            result[i] = c.getLong(0);
                            hits++;
                            break;
                        }
                    }
                }
            }

            if (hits == total)
            {
                break;
            }
        }

        c.close();

        long[] r = result;

        // Packs the matched ids in entry order, e.g. slots [12, -1, 40] give [12, 40].
        if (hits != total)
        {
            r = new long[hits];
            int rr = 0;
            for (int i = 0; i < total; i++)
            {
                if (result[i] != -1)
                {
                    r[rr] = result[i];
                    rr++;
                }
            }
        }

        return r;
    }

    public final int size()
    {
        return this.entries.size();
    }
}
