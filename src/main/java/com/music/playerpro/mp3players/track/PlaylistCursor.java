/*
 * Presents the playback queue as a cursor over media-store track rows, in queue order. reload
 * reads the queue ids from the playback service and fetches all matching rows in one IN query
 * sorted by _ID. It records their ids in cursorIds and removes from the queue any id the store no
 * longer has. onMove takes the id at a queue position and binary-searches cursorIds to place the
 * inner cursor on that row, so the getters read the row for the current queue position. moveItem
 * and removeItem change the queue through the service and re-run onMove.
 */
package com.music.playerpro.mp3players.track;

import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.MediaStore;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;

import java.util.Arrays;

final class PlaylistCursor extends AbstractCursor {
    /**
     * trackIds holds queue order; cursorIds holds the inner cursor's ids in row order, which is
     * ascending because of the _ID sort, so Arrays.binarySearch works on it.
     */
    private long[] trackIds;
    private long[] cursorIds;
    /**
     * The row count reported to the list is the queue length, not the inner cursor's count.
     */
    private int count;
    private Cursor cursor;
    private int cursorPosition;
    private final Context context;

    public PlaylistCursor(Context context) {
        this.context = context;
        reload();
    }

    private void reload() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        PlaybackService playback = MusicUtils.service;
        // Without a service the cursor reports zero rows.
        if (playback == null) {
            trackIds = new long[0];
            count = 0;
        } else {
            try {
                trackIds = playback.getQueueIds();
            } catch (RemoteException e) {
                trackIds = new long[0];
            }
            count = trackIds.length;
            if (count == 0) {
                return;
            }

            // Builds a selection such as "_id IN (12,7,31)" for a three-track queue, with commas
            // only between entries.
            StringBuilder builder = new StringBuilder();
            builder.append("_id IN (");
            for (int i = 0; i < count; i++) {
                builder.append(trackIds[i]);
                if (i < count - 1) {
                    builder.append(",");
                }
            }
            
            builder.append(")");
            cursor = MusicUtils.query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, TrackListFragment.trackColumns, builder.toString(), null, MediaStore.Audio.Media._ID);
            if (cursor == null) {
                count = 0;
                return;
            }
            
            int cursorCount = cursor.getCount();
            cursorIds = new long[cursorCount];
            
            // Copies every row id in cursor order; since the query sorts by _ID, cursorIds comes
            // out ascending.
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            for (int i = 0; i < cursorCount; i++) {
                cursorIds[i] = cursor.getLong(columnIndex);
                cursor.moveToNext();
            }
            
            cursor.moveToFirst();
            // -1 marks that no queue position has been mapped yet.
            cursorPosition = -1;

            // Remove queue entries whose tracks are no longer in the media store
            try {
                int deleteCount = 0;
                // Walks the queue backwards, asks the service to remove each id without a matching
                // row, and sums the counts it reports.
                for (int i = trackIds.length - 1; i >= 0; i--) {
                    long trackId = trackIds[i];
                    if (Arrays.binarySearch(cursorIds, trackId) < 0) {
                        deleteCount += playback.removeTrack(trackId);
                    }
                }
                
                // The queue is re-read only if something was removed, so count matches the
                // service; an emptied queue nulls cursorIds, so onMove returns false.
                if (deleteCount > 0) {
                    trackIds = playback.getQueueIds();
                    count = trackIds.length;
                    if (count == 0) {
                        cursorIds = null;
                        return;
                    }
                    
                }
            } catch (RemoteException e) {
                trackIds = new long[0];
                count = 0;
            }
        }
    }

    /**
     * After the service moves the entry and the ids are re-read, onMove runs with oldPosition -1
     * so the inner cursor is repositioned even when cursorPosition is unchanged. A RemoteException
     * leaves the state as it was.
     */
    public final void moveItem(int from, int to)  {
        PlaybackService service = MusicUtils.service;

        if (service != null) {
            try {
                service.moveQueueItem(from, to);
                trackIds = service.getQueueIds();               
                onMove(-1, cursorPosition);                
            } catch (RemoteException e) {
            }
        }
    }
    
    /**
     * Removes the single entry at which through removeRange(which, which); a zero result returns
     * false. Otherwise trackIds is shifted left in place. For example, removing index 1 of [a,b,c]
     * gives [a,c,c] with count 2, so the stale last slot lies past count.
     */
    public final boolean removeItem(int which) {
        PlaybackService service = MusicUtils.service;
        if (service != null) {
            try {
                if (service.removeRange(which, which) == 0) {
                    return false;
                }
                count--;
                for (int i = which; i < count; i++) {
                    trackIds[i] = trackIds[i + 1];
                }
                onMove(-1, cursorPosition);                
                return true;
            } catch (RemoteException e) {
            }
            return false;
        }
        return false;
    }

    @Override
	public final void close() {
        super.close();
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
	public final void deactivate() {
        if (cursor != null) {
            cursor.deactivate();
        }
    }

    @Override
	public final String[] getColumnNames() {
        return TrackListFragment.trackColumns;
    }

    @Override
	public final int getCount() {
        return count;
    }

    @Override
	public final double getDouble(int column) {
        return cursor.getDouble(column);
    }

    @Override
	public final float getFloat(int column) {
        return cursor.getFloat(column);
    }

    /**
     * Unlike the other getters, getInt, getLong and getString catch a failed read, call
     * onChange(true) to notify observers, and return 0 or an empty string.
     */
    public final int getInt(int columnIndex) {
        try {
            return cursor.getInt(columnIndex);
        } catch (Exception e) {
        }
        onChange(true);
        return 0;
    }

    public final long getLong(int columnIndex) {
        try {
            return cursor.getLong(columnIndex);
        } catch (Exception e) {
        }
        onChange(true);
        return 0;
    }

    @Override
	public final short getShort(int column) {
        return cursor.getShort(column);
    }

    public final String getString(int columnIndex) {
        try {
            return cursor.getString(columnIndex);
        } catch (Exception e) {
        }
        onChange(true);
        return "";
    }

    @Override
	public final boolean isNull(int column) {
        return cursor.isNull(column);
    }

    @Override
	public final boolean onMove(int oldPosition, int newPosition) {
        if (oldPosition == newPosition) {
            return true;
        }

        if (trackIds == null || cursorIds == null) {
            return false;
        }
        if (newPosition >= trackIds.length) {
            return false;
        }

        // Example: newPosition 2 with trackIds [12,7,31] and cursorIds [7,12,31] looks up id 31,
        // finds it at index 2, and moves the inner cursor to row 2.
        long id = trackIds[newPosition];
        int cursorPosition = Arrays.binarySearch(cursorIds, id);
        cursor.moveToPosition(cursorPosition);
        
        this.cursorPosition = newPosition;
        return true;
    }

    @Override
	public final boolean requery() {
        reload();
        return true;
    }
}
