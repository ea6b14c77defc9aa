/*
 * Builds, off the main thread, a cursor listing one folder from a single media query: an optional
 * ".." row, then one row per direct subfolder, then one row per track lying directly in the
 * folder. Subfolder rows sum their tracks' durations and counts and are typed as album,
 * unknown-album, compilation or plain folder. The loader keeps the last delivered cursor, hands it
 * back on restart, and closes any cursor it replaces, cancels or drops on reset.
 */
package com.music.playerpro.mp3players.browse;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.support.v4.content.AsyncTaskLoader;

import com.music.playerpro.mp3players.MusicUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class FolderCursorLoader extends AsyncTaskLoader {

    /**
     * Last cursor handed to the client; owned by this loader and closed when replaced or on reset.
     */
    private Cursor cursor;
    private final File folder;
    private final File rootFolder;
    private final String selection;
    private final String sortOrder;
    private final boolean showTitles;


    public FolderCursorLoader(Context context, File folderRef, File rootRef, String sortVal, String selectionVal, boolean displayAsTitles) {
        super(context);
        folder = folderRef;
        rootFolder = rootRef;
        selection = selectionVal;
        sortOrder = sortVal;
        showTitles = displayAsTitles;
    }

    /**
     * If the loader was reset the new cursor is closed unused; otherwise it becomes current, is
     * passed on only while started, and the previous one is closed.
     */
    private void replaceCursor(Cursor newCursor) {
        if (isReset()) {
            closeCursor(newCursor);
            return;
        }

        Cursor oldCursor = cursor;
        cursor = newCursor;

        if (isStarted()) {
            super.deliverResult(newCursor);
        }

        // close old
        if (oldCursor != cursor) {
            // The identity check matters when onStartLoading redelivers the cached cursor, which
            // must not be closed under the client.
            closeCursor(oldCursor);
        }
    }

    private static void closeCursor(Cursor curs) {
        if (curs != null) {
            curs.close();
        }
    }

    @Override
    public final void onCanceled(Object data) {
        Cursor c = (Cursor) data;
        super.onCanceled(c);
        closeCursor(c);
    }

    @Override
    public final void deliverResult(Object data) {
        replaceCursor((Cursor) data);
    }

    @Override
    public final Object loadInBackground() {
        Cursor source = FolderBrowserFragment.queryFolderMedia(getContext(), folder, sortOrder, selection);

        String folderPath = folder.getPath();
        Long empty = -1L;
        Long zero = 0L;
        MatrixCursor result = new MatrixCursor(FolderBrowserFragment.folderProjection);

        // Add parent folder
        File parentFolder = folder.getParentFile();
        // The ".." row appears when the folder has a parent and is not the root; with no root set,
        // only a folder without a parent lacks it.
        if (parentFolder != null && (rootFolder == null || !rootFolder.getAbsolutePath().equals(folder.getAbsolutePath()))) {
            // Row layout shared by every row: 0 row id, 1 audio id, 2 path, 3 display name, 4
            // artist, 5 duration, 6 track count, 7 album id, 8 row type.
            result.addRow(new Object[]{zero, empty, null, "..", null, null, empty, empty, "PARENT_FOLDER"});
        }

        if (source != null) {
            int folderPathLength;
            // Prefix length including one separator, so substring(folderPathLength) starts at the
            // child name; "/music" and "/music/" both give 7, and "/music/a.mp3" yields "a.mp3".
            if (folderPath.endsWith(File.separator)) {
                folderPathLength = folderPath.length();
            } else {
                folderPathLength = folderPath.length() + 1;
            }

            int pathIndex = source.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA);
            int artistIndex = source.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST);
            int albumIndex = source.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM);
            int durationIndex = source.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION);
            int idIndex = source.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID);
            int albumIdIndex = source.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM_ID);
            int titleIndex = source.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE);

            TreeMap groupsMap = new TreeMap();
            ArrayList tracksRows = new ArrayList();
            while (source.moveToNext()) {
                String path = source.getString(pathIndex);
                // A path no longer than the prefix has no child name and is skipped.
                if (folderPathLength >= path.length()) {
                    continue;
                }

                String artist = source.getString(artistIndex);
                Long duration = source.getLong(durationIndex);
                Long albumId = source.getLong(albumIdIndex);

                int slashPos = path.indexOf(File.separatorChar, folderPathLength);
                String title = this.showTitles ? source.getString(titleIndex) : null;
                // No separator past the prefix means the track sits directly in this folder; its
                // row id is the source position plus one, and with showTitles its name is the
                // track title instead of the file name.
                if (slashPos == -1) {
                    String name = path.substring(folderPathLength);
                    if (this.showTitles) {
                        name = title;
                    }
                    tracksRows.add(new Object[]{
                            (long) (source.getPosition() + 1),
                            source.getLong(idIndex), path, name,
                            artist, duration, zero, albumId, "AUDIO_FILE"
                    });
                } else {
                    // Deeper tracks are grouped by their first path segment in lower case, so
                    // "Rock" and "rock" share one row whose name, path and type come from the
                    // first track seen.
                    String name = path.substring(folderPathLength, slashPos);
                    String nameKey = name.toLowerCase();
                    Object[] folderRow = (Object[]) groupsMap.get(nameKey);

                    if (folderRow == null) {
                        String subfolderPath = path.substring(0, slashPos);
                        String fileName = name;

                        String folderType;
                        String album = source.getString(albumIndex);
                        if (MusicUtils.isUnknown(album)) {
                            folderType = "UNKNOWN_ALBUM_FOLDER";
                        } else {
                            folderType = "ALBUM_FOLDER";
                        }

                        folderRow = new Object[]{
                                (long) (source.getPosition() + 1), empty, subfolderPath, fileName,
                                null, duration, 1, albumId, folderType
                        };
                        groupsMap.put(nameKey, folderRow);
                    } else {
                        // Later tracks add their duration and count; tracks of 180000 and 200000
                        // give 380000 and a count of 2.
                        folderRow[5] = (Long) folderRow[5] + duration;
                        folderRow[6] = ((Integer) folderRow[6]) + 1;

                        // a folder holding several albums is a compilation, or a plain folder if it has subfolders
                        if (folderRow[8] != "FOLDER" && ((Long) folderRow[7]).longValue() != albumId.longValue()) {
                            String item = path;
                            // With folder "/music", tracks "/music/Mix/a.mp3" and
                            // "/music/Mix/b.mp3" from two albums make Mix a compilation, while a
                            // differing album at "/music/Mix/CD2/c.mp3" makes it a plain folder;
                            // both set the album id to -1.
                            if (item.indexOf(File.separatorChar, slashPos + 1) != -1) {
                                folderRow[7] = empty;
                                folderRow[8] = "FOLDER";
                            } else {
                                folderRow[7] = empty;
                                folderRow[8] = "COMPIL_FOLDER";
                            }
                        }
                    }
                }
            }

            // Folder rows go first in the map's lower-case key order, then tracks in query order.
            for (Map.Entry folder : (Set<Map.Entry>) groupsMap.entrySet()) {
                result.addRow((Object[]) folder.getValue());
            }

            for (int i = 0; i < tracksRows.size(); i++) {
                result.addRow((Object[]) tracksRows.get(i));
            }

            source.close();
        }
        return result;
    }

    @Override
    protected final void onStartLoading() {
        if (cursor != null) {
            replaceCursor(cursor);
        }

        // Reload only when content changed since the last load or nothing is cached.
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected final void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected final void onReset() {
        super.onReset();
        // Cancels any running load and closes and forgets the cached cursor, so the next start
        // loads afresh.
        cancelLoad();
        closeCursor(cursor);
        cursor = null;
    }
}
