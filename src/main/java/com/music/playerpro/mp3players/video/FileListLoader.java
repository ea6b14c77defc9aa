package com.music.playerpro.mp3players.video;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Loads the folders and video files below a directory from the MediaStore
 * into a cursor.
 */
public final class FileListLoader extends android.support.v4.content.AsyncTaskLoader {
	/**
	 * Last delivered cursor. Closed when replaced by a different instance, and in onReset().
	 */
	private Cursor cursor;
	private final File rootDir;
	private final File startDir;
	private final String selection;
	private final boolean showTitles;

	public FileListLoader(Context context, File rootDir, File startDir,
			String selection, boolean showTitles) {
		super(context);
		this.rootDir = rootDir;
		this.startDir = startDir;
		this.selection = selection;
		this.showTitles = showTitles;
	}

	/**
	 * Replaces the current cursor with newCursor, passes it on to the
	 * superclass and closes the previous cursor if it differs.
	 */
	private void swapCursor(Cursor newCursor) {
		if (isReset()) {
			closeCursor(newCursor);
			return;
		}
		Cursor oldCursor = cursor;
		cursor = newCursor;
		if (isStarted()) {
			super.deliverResult(newCursor);
		}
		// Close the old cursor if it's a different instance
		if (oldCursor != cursor)
			closeCursor(oldCursor);
	}

	private static void closeCursor(Cursor cursor) {
		if (cursor != null)
			cursor.close();
	}

	@Override
	public final void onCanceled(Object data) {
		// The cursor passed here is closed after the superclass call and is never stored in the
		// cursor field.
		Cursor cursor = (Cursor) data;
		super.onCanceled(cursor);
		closeCursor(cursor);
	}

	@Override
	public final void deliverResult(Object data) {
		swapCursor((Cursor) data);
	}

	/**
	 * Reads cursor and returns all of the folders and files.
	 */
	@Override
	public final Object loadInBackground() {
		Cursor videoCursor = VideoListFragment.queryVideos(getContext(),
				rootDir, selection);

		String path = rootDir.getPath();
		// Row order: an optional "..", then folders sorted by lower-case name, then files in query
		// order.
		MatrixCursor folders = new MatrixCursor(VideoListFragment.folderProjection);
		// ".." is added unless rootDir is a filesystem root or equals startDir, so that row never
		// leads above startDir.
		if (rootDir.getParentFile() != null
				&& (startDir == null || !startDir.getAbsolutePath().equals(
						rootDir.getAbsolutePath())))
			folders.addRow(new Object[] { 0L,// INDEX
					-1L,// VIDEO_ID
					null, // DATA_PATH
					null, // MIME_TYPE
					"..", // FILE_NAME
					null, // ARTIST
					null, // DURATION
					0L, // SIZE
					null,// RESOLUTION
					0, // FILE_COUNT
					"PARENT_FOLDER" });
		
		// Get relevant column indexes from the cursor.
		if (videoCursor != null) {
			// Prefix covers the folder plus one separator: "/sdcard" and "/sdcard/" both give 8.
			int prefixLength = path.endsWith(File.separator) ? path.length() : path.length() + 1;
			final int DATA_COLUMN = videoCursor.getColumnIndexOrThrow(Video.Media.DATA);
			final int ARTIST_COLUMN = videoCursor.getColumnIndexOrThrow(Video.Media.ARTIST);
			final int DURATION_COLUMN = videoCursor.getColumnIndexOrThrow(Video.Media.DURATION);
			final int VIDEO_COLUMN = videoCursor.getColumnIndexOrThrow(Video.Media._ID);
			final int TITLE_COLUMN = videoCursor.getColumnIndexOrThrow(Video.Media.TITLE);
			final int MIMETYPE_COLUMN = videoCursor.getColumnIndexOrThrow(Video.Media.MIME_TYPE);
			final int SIZE_COLUMN = videoCursor.getColumnIndexOrThrow(Video.Media.SIZE);
			final int RESOLUTION_COLUMN = videoCursor.getColumnIndexOrThrow(Video.Media.RESOLUTION);

			TreeMap<String, Object[]> newFolders = new TreeMap<String, Object[]>();
			ArrayList<Object[]> newFiles = new ArrayList<Object[]>();

			while (videoCursor.moveToNext()) {

				String absolutePath = videoCursor.getString(DATA_COLUMN);
				if (prefixLength >= absolutePath.length()) {
					continue; // Ignore media that matches rootDir.
				}

				Long size = videoCursor.getLong(SIZE_COLUMN);
				String mime_type = videoCursor.getString(MIMETYPE_COLUMN);
				String artist = videoCursor.getString(ARTIST_COLUMN);
				String resolution = videoCursor.getString(RESOLUTION_COLUMN);
				Long duration = videoCursor.getLong(DURATION_COLUMN);

				// A separator after the prefix means a subfolder. Only the first level below
				// rootDir becomes a row, e.g. root /sdcard with /sdcard/Movies/a/b.mp4 gives
				// folder "Movies".
				int slashIndex = absolutePath.indexOf(File.separatorChar,
						prefixLength);
				boolean isDirectory = slashIndex != -1;
				String title = (showTitles ? videoCursor.getString(TITLE_COLUMN) : null);

				if (isDirectory) {
					String folderName = absolutePath.substring(prefixLength,
							slashIndex);
					// Keys are lower-case, so "Movies" and "movies" merge into one row named as
					// first seen, and the TreeMap sorts case-insensitively.
					String key = folderName.toLowerCase();
					Object[] folder = (Object[]) newFolders.get(key);
					if (folder == null) {
						String path_to_folder = absolutePath.substring(0,
								slashIndex);

						newFolders.put(key, new Object[] {
								(long) (videoCursor.getPosition() + 1), // INDEX
								-1L, // VIDEO_ID
								path_to_folder, // DATA_PATH
								null, // MIME_TYPE
								folderName, // FILE_NAME
								null, // ARTIST
								duration, // DURATION
								0L, // SIZE
								null,// RESOLUTION
								1, // FILE_COUNT
								"FOLDER" });
					} else {
						// Indices 6 and 9 are DURATION and FILE_COUNT; each file adds its duration
						// and one to the count.
						Object[] data = folder;
						data[6] = (Long) data[6] + duration;
						data[9] = ((int) data[9]) + 1;
					}
				} else {
					String fileName;
					if (showTitles) {
						fileName = title;
					} else {
						fileName = absolutePath.substring(prefixLength);
					}

					newFiles.add(new Object[] {
							(long) (videoCursor.getPosition() + 1), // INDEX
							videoCursor.getLong(VIDEO_COLUMN), // VIDEO_ID
							absolutePath, // DATA_PATH
							mime_type, // MIME_TYPE
							fileName, // FILE_NAME
							artist, // ARTIST
							duration, // DURATION
							size, // SIZE
							resolution, // RESOLUTION
							0, // FILE_COUNT
							"VIDEO_FILE" });
				}
			}

			for (Map.Entry<String, Object[]> entry : newFolders.entrySet())
				folders.addRow((Object[]) entry.getValue());

			for (int i = 0; i < newFiles.size(); i++)
				folders.addRow((Object[]) newFiles.get(i));

			// The MatrixCursor holds its own rows, so the source cursor can be closed here.
			videoCursor.close();
		}

		return folders;
	}

	/**
	 * Delivers a cached cursor and starts a new load when the content has
	 * changed or no cursor is cached.
	 */
	@Override
	protected final void onStartLoading() {
		if (cursor != null)
			swapCursor(cursor);
		boolean takeContentChanged = takeContentChanged();
		if (takeContentChanged || cursor == null)
			forceLoad();

	}

	@Override
	protected final void onStopLoading() {
		cancelLoad();
	}

	@Override
	protected final void onReset() {
		super.onReset();
		cancelLoad();

			  // At this point we can release the resources associated with
			  // 'cursor'.
		closeCursor(cursor);
		// With cursor null, the next onStartLoading() starts a load instead of redelivering.
		cursor = null;
	}
}
