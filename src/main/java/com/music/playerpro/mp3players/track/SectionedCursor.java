/*
 * Wraps a cursor whose rows come in artist, album and audio blocks, in that order, and inserts one
 * header row before the first row of each block that is present. computeSectionPositions scans the
 * data once at construction to record each header's position in the expanded list and the expanded
 * count. moveToPosition maps an expanded position back to a data row by subtracting the headers
 * before it. While the cursor sits on a header, getString and getLong return header values instead
 * of data.
 */
package com.music.playerpro.mp3players.track;

import android.database.Cursor;
import android.database.CursorWrapper;

final class SectionedCursor extends CursorWrapper
{
    private int albumIndex;
    private int artistIndex;
    private int audioIndex;
    private Cursor dataCursor;
    private int currentPosition;
    private int totalCount;

    public SectionedCursor(Cursor c)
    {
        super(c);
        dataCursor = c;
        computeSectionPositions(c);
    }

    /**
     * Each header takes slot i and its first data row the next slot, hence the extra i++. For
     * example, data types artist, artist, album, audio give artistIndex 0, albumIndex 3,
     * audioIndex 5 and a count of 4+3=7.
     */
    private void computeSectionPositions(Cursor cursor)
    {
        currentPosition = -1;
        albumIndex = -1;
        artistIndex = -1;
        audioIndex = -1;
        int i = 0;
        // The scan assumes the wrapped cursor starts before its first row, as a newly returned
        // cursor does, and it leaves the cursor past the last row.
        while (cursor.moveToNext())
        {
            String mimeType = cursor.getString(1);
            if (artistIndex == -1 && "artist".equals(mimeType))
            {
                artistIndex = i;
                i++;
            }
            else
                if (albumIndex == -1 && "album".equals(mimeType))
                {
                    albumIndex = i;
                    i++;
                }
                else
                    if (audioIndex == -1 && mimeType != null && (mimeType.startsWith("audio/") || mimeType.equals("application/ogg") || mimeType.equals("application/x-ogg")))
                    {
                        audioIndex = i;
                        i++;
                    }
            i++;
        }
        int j = cursor.getCount();
        if (artistIndex != -1)
            j++;
        if (albumIndex != -1)
            j++;
        if (audioIndex != -1)
            j++;
        totalCount = j;
    }

    public final int getAudioIndex()
    {
        return audioIndex;
    }

    public final boolean isSectionPosition(int i)
    {
        return i == albumIndex || i == artistIndex || i == audioIndex;
    }

    public final int getDataCount()
    {
        return dataCursor.getCount();
    }

    public final int getCount()
    {
        return totalCount;
    }

    public final long getLong(int i)
    {
        // On a header every column reads as -1, and the adapter relies on this to tell headers
        // from data rows.
        if (currentPosition == albumIndex || currentPosition == artistIndex || currentPosition == audioIndex)
            return -1L;
        else
            return super.getLong(i);
    }

    public final int getPosition()
    {
        return currentPosition;
    }

    public final String getString(int i)
    {
        // On a header every column reads as the section's name: "album", "artist" or "audio".
        if (currentPosition == albumIndex)
            return "album";
        if (currentPosition == artistIndex)
            return "artist";
        if (currentPosition == audioIndex)
            return "audio";
        else
            return super.getString(i);
    }

    public final boolean move(int i)
    {
        return moveToPosition(currentPosition + i);
    }

    /**
     * Only the expanded position is set here; the wrapped cursor does not move.
     */
    public final boolean moveToFirst()
    {
        boolean flag = false;
        if (totalCount != 0)
        {
            currentPosition = 0;
            flag = true;
        }
        return flag;
    }

    public final boolean moveToNext()
    {
        return moveToPosition(1 + currentPosition);
    }

    /**
     * Continuing the example, position 6 is past audioIndex 5, giving 6-1-1-1 = 3, the audio row's
     * data index. Position 4 is past albumIndex 3 only, giving 4-1-1 = 2. On a header position
     * such as 3, the wrapped cursor moves to the next data row while getString and getLong still
     * answer for the header.
     */
    public final boolean moveToPosition(int i)
    {
        boolean flag = true;
        if (i >= totalCount)
        {
            flag = false;
        }
        else
            if (audioIndex != -1 && i > audioIndex)
            {
                // skip every header that precedes the track section
                int j = i - 1;
                if (albumIndex != -1)
                    j--;
                if (artistIndex != -1)
                    j--;
                super.moveToPosition(j);
                currentPosition = i;
            }
            else
                if (albumIndex != -1 && i > albumIndex)
                {
                    int j = i - 1;
                    if (artistIndex != -1)
                        j--;
                    super.moveToPosition(j);
                    currentPosition = i;
                }
                else
                    if (artistIndex != -1 && i > artistIndex)
                    {
                        super.moveToPosition(i - 1);
                        currentPosition = i;
                    }
                    else
                        if (i >= -1)
                            currentPosition = i;
                        else
                            flag = false;
        return flag;
    }
}
