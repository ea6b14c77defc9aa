package com.music.playerpro.mp3players.settings;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds a one-level listing of currentDir from a cursor of full audio paths. ".." comes first
 * when there is a parent, then subfolders, then files. Each group is sorted by lowercased name.
 */
final class FolderCursor  extends MatrixCursor {
    private static final String[] COLUMNS = new String[] { 
        BaseColumns._ID, 
        MediaStore.Audio.Media.DATA, 
        "FILE_NAME", 
        "FILE_TYPE",
    };

    public FolderCursor(Cursor mediaCursor, File currentDir) {
        super(COLUMNS);
        String currentPath = currentDir.getPath();
        // Turn the list into a table of rows so cursor knows how to display.
        // Only insert "Parent Directory" (i.e. "..") when the folder has a parent.
        if (currentDir.getParentFile() != null) {
            addRow(new Object[] { 0L, null, "..", "PARENT_FOLDER" });
        }
        
        // A null mediaCursor yields at most the ".." row.
        if (mediaCursor != null) {
            int currentPathLength;
            // Marks where the child name starts. "/music" (6 chars) gives 7, and "/music/" (7
            // chars) also gives 7. Paths are assumed to lie under currentPath; the prefix is not
            // checked.
            if (currentPath.endsWith(File.separator)) {
                currentPathLength = currentPath.length();
            } else {
                currentPathLength = currentPath.length() + 1;
            }
            
            int pathColIdx = mediaCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
            TreeMap<String, Object[]> folders = new TreeMap<String, Object[]>();
            TreeMap<String, Object[]> files = new TreeMap<String, Object[]>();
            while (mediaCursor.moveToNext()) {
                String fullPath = mediaCursor.getString(pathColIdx);
                Object[] row = null;
                
                // find the next separator after the current folder's path
                int index = fullPath.indexOf(File.separatorChar, currentPathLength);
                // Under "/music", "/music/Rock/a.mp3" gives the folder "Rock" with path
                // "/music/Rock", while "/music/a.mp3" gives the file "a.mp3". For folders, only
                // the first path seen per lowercased name is kept.
                if (index != -1) {
                    // Mid path: grab directory and don't include file in list.
                    String folderName = fullPath.substring(
                            currentPathLength, index); // omit beginning / and end /
                    // Keep only the first entry of each folder (case-insensitive).
                    if (folders.get(folderName.toLowerCase()) == null) {
                        fullPath = fullPath.substring(0, index);
                        // The id is the position plus one, so 0 stays unique to the ".." row.
                        row = new Object[] { (long) (mediaCursor.getPosition() + 1), fullPath, 
                                folderName, "FOLDER" };
                        folders.put(folderName.toLowerCase(), row);
                    }
                } else {
                    // File path: get actual file and add to list.
                    String fileName;
                    fileName = fullPath.substring(currentPathLength);
                    row = new Object[] { (long) (mediaCursor.getPosition() + 1), fullPath, 
                            fileName, "AUDIO_FILE" };
                    // Unlike folders, a later file whose name matches ignoring case replaces the
                    // earlier row.
                    files.put(fileName.toLowerCase(), row);
                }
            }
            
            for (Map.Entry<String, Object[]> entry : folders.entrySet()) {
                Object[] row = entry.getValue();
                addRow(row);
            }
            for (Map.Entry<String, Object[]> entry : files.entrySet()) {
                Object[] row = entry.getValue();
                addRow(row);
            }
            // The source cursor is closed here, so callers must not use it after construction.
            mediaCursor.close();
        }
     }
}
