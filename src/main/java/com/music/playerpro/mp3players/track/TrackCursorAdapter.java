/*
 * Binds track cursor rows into list rows for TrackListFragment and keeps the row selection, a
 * position remap and an optional alphabet section index. swapCursor must run before any bind: it
 * resolves the column indexes bindView reads, clears the position map and rebuilds the section
 * indexer when fast scroll is on. newView inflates a row, fills a ViewHolder and wires its menu
 * button to a per-row TrackMenuHandler. bindView sets the title, duration, subtitle, selection
 * background and now-playing marker, and copies the row's id and position into that handler.
 * Selections are TrackKey pairs of position and id, toggled in and out of one list.
 */
package com.music.playerpro.mp3players.track;

import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.music.playerpro.mp3players.AlphabetSectionIndexer;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.TrackKey;
import com.music.playerpro.mp3players.menu.PopupMenuHelper;

import java.util.ArrayList;
import java.util.HashMap;

final class TrackCursorAdapter extends android.support.v4.widget.SimpleCursorAdapter implements SectionIndexer {
    private final Drawable nowPlayingIcon;
    private final int normalTextColor;
    private final Drawable artDrawable;
    private final int playingTextColor;
    private final String unknownArtist;
    private final String unknownAlbum;
    private final String alphabet;
    private final StringBuilder textBuffer;
    /**
     * True for an artist list with no album, or when favoriteType is -2; the subtitle then shows
     * the album instead of the artist.
     */
    private final boolean showAlbumFirst;
    private boolean fastScrollEnabled;
    /**
     * Holds TrackKey entries; contains and remove depend on TrackKey equality, so toggling an
     * existing key removes it.
     */
    private final ArrayList selectedItems;
    /**
     * Maps a cursor position to the position bindView should show instead; cleared by swapCursor
     * and clearPositionMap.
     */
    private final HashMap positionMap;
    private AlphabetSectionIndexer sectionIndexer;
    private boolean selectionMode;
    /**
     * Column indexes are resolved in swapCursor for each new cursor.
     */
    private int titleColumn;
    private int artistColumn;
    private int durationColumn;
    private int albumColumn;
    private int audioIdColumn;
    final TrackListFragment owner;

    public TrackCursorAdapter(TrackListFragment owner, int layout, String[] from, int[] to) {
        super(owner.activity, layout, null, from, to);
        this.owner = owner;
        unknownArtist = owner.activity.getString(R.string.unknown_artist_name);
        unknownAlbum = owner.activity.getString(R.string.unknown_album_name);
        alphabet = owner.activity.getString(R.string.fast_scroll_alphabet);
        showAlbumFirst = (owner.albumId == null && owner.artistId != null) || owner.favoriteType == -2;
        nowPlayingIcon = owner.iconProvider.getNowPlayingIndicator();
        normalTextColor = owner.iconProvider.getPrimaryTextColor();
        playingTextColor = owner.iconProvider.getHighlightTextColor();
        // In edit mode every row shows the edit icon in its icon view; otherwise artDrawable is
        // null and newView hides the icon view.
        if (owner.editMode) {
            artDrawable = owner.iconProvider.getEditIcon();
        } else {
            artDrawable = null;
        }
        textBuffer = new StringBuilder();
        selectedItems = new ArrayList();
        positionMap = new HashMap();
    }

    /**
     * Same setup as the constructor above, but uses the superclass overload that takes flags,
     * passing 0.
     */
    public TrackCursorAdapter(TrackListFragment owner, int layout, String[] from, int[] to, byte variant) {
        super(owner.activity, layout, null, from, to, 0);
        this.owner = owner;
        unknownArtist = owner.activity.getString(R.string.unknown_artist_name);
        unknownAlbum = owner.activity.getString(R.string.unknown_album_name);
        alphabet = owner.activity.getString(R.string.fast_scroll_alphabet);
        showAlbumFirst = (owner.albumId == null && owner.artistId != null) || owner.favoriteType == -2;
        nowPlayingIcon = owner.iconProvider.getNowPlayingIndicator();
        normalTextColor = owner.iconProvider.getPrimaryTextColor();
        playingTextColor = owner.iconProvider.getHighlightTextColor();
        if (owner.editMode) {
            artDrawable = owner.iconProvider.getEditIcon();
        } else {
            artDrawable = null;
        }
        textBuffer = new StringBuilder();
        selectedItems = new ArrayList();
        positionMap = new HashMap();
    }

    public final void mapPosition(int position, int newPosition) {
        // bindView looks up its cursor position here and, if it is mapped, binds the row at
        // newPosition instead.
        positionMap.put(position, newPosition);
    }
 
    /**
     * Selecting the same position and id twice leaves the row unselected; every toggle redraws the
     * list.
     */
    public final void toggleSelection(int position, long id) {
        TrackKey key = new TrackKey(position, id);
        if (!selectedItems.remove(key)) {
            selectedItems.add(key);
        }
        notifyDataSetChanged();
    }

    public final void setFastScrollEnabled(boolean enabled) {
        fastScrollEnabled = enabled;
    }

    /**
     * Each pair is toggled the same way, so a position already selected becomes unselected.
     * Positions and ids are matched by index, so ids must be at least as long as positions.
     */
    public final void addSelections(int[] positions, long[] ids) {
        for (int i = 0; i < positions.length; i++) {
            TrackKey key = new TrackKey(positions[i], ids[i]);
            if (!selectedItems.remove(key)) {
                selectedItems.add(key);
            }
        }
        notifyDataSetChanged();
    }

    public final boolean isSelectionMode() {
        return selectionMode;
    }

    public final int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Leaving selection mode drops all selections; entering it keeps any existing ones.
     */
    public final void setSelectionMode(boolean enabled) {
        if (enabled) {
            selectionMode = true;
            notifyDataSetChanged();
        } else {
            selectionMode = false;
            selectedItems.clear();
            notifyDataSetChanged();
        }
    }

    public final void bindView(View view, Context context, Cursor cursor) {
        boolean isPlaying;
        int position;
        Integer mappedPosition;
        long trackId;
        String text;
        int duration;
        int length;
        ViewHolder holder = (ViewHolder) view.getTag();
        position = cursor.getPosition();
        // Remap example: with the map {3→5}, the view at position 3 is bound from row 5, and 5 is
        // used for the selection and playing checks.
        mappedPosition = (Integer) positionMap.get(position);
        if (mappedPosition != null) {
            position = mappedPosition;
            cursor.moveToPosition(position);
        }
        trackId = cursor.getLong(audioIdColumn);
        // isPlaying is reused: here it is true only when selection mode is on and this row's key
        // is selected.
        isPlaying = selectionMode && selectedItems.contains(new TrackKey(position, trackId));
        if (isPlaying) {
            view.setBackgroundDrawable(holder.selectedDrawable);
            // A selected row drops the menu button's background; an unselected row restores
            // pressedBackground.
            holder.playIcon.setBackgroundDrawable(null);
        } else {
            view.setBackgroundDrawable(holder.normalDrawable);
            holder.playIcon.setBackgroundDrawable(holder.pressedBackground);
        }
        
        // The title is copied into the holder's reusable CharArrayBuffer instead of creating a
        // String on each bind.
        cursor.copyStringToBuffer(titleColumn, holder.titleBuffer);
        holder.titleView.setText(holder.titleBuffer.data, 0, holder.titleBuffer.sizeCopied);
        
        // Duration is in milliseconds and shown in whole seconds; anything under 1000 ms gives 0
        // and an empty field.
        duration = cursor.getInt(durationColumn) / 1000;
        if (duration == 0) {
            holder.durationView.setText("");
        } else {
            holder.durationView.setText(MusicUtils.makeTimeString(context, duration));
        }
        
        // textBuffer is shared by all rows and cleared before each bind.
        textBuffer.delete(0, textBuffer.length());
        // menuHandler.selected ends up true only when both album and artist are unknown;
        // RowMenuClickListener passes it to buildActionMenu.
        if (showAlbumFirst) {
            String albumName = cursor.getString(albumColumn);
            if (MusicUtils.isUnknown(albumName)) {
                textBuffer.append(unknownAlbum);
                holder.menuHandler.selected = MusicUtils.isUnknown(cursor.getString(artistColumn));
            } else {
                textBuffer.append(albumName);
                holder.menuHandler.selected = false;
            }
        } else {
            String artistName = cursor.getString(artistColumn);
            if (MusicUtils.isUnknown(artistName)) {
                textBuffer.append(unknownArtist);
                holder.menuHandler.selected = MusicUtils.isUnknown(cursor.getString(albumColumn));
            } else {
                textBuffer.append(artistName);
                holder.menuHandler.selected = false;
            }
        }
        
        length = textBuffer.length();
        // The char array only grows and is then reused, so a 250-character name replaces the
        // initial 200-slot array once.
        if (holder.titleChars.length < length) {
            holder.titleChars = new char[length];
        }
        textBuffer.getChars(0, length, holder.titleChars, 0);
        holder.subtitleView.setText(holder.titleChars, 0, length);
        
        // Views are recycled, so the row's handler is rewritten with this row's id and position on
        // every bind.
        holder.menuHandler.trackId = trackId;
        holder.menuHandler.position = position;
        // A row counts as playing by position when the fragment is in nowPlayingMode, and by track
        // id otherwise.
        isPlaying = (owner.nowPlayingMode && position == owner.playingPosition) || (!owner.nowPlayingMode && trackId == owner.playingTrackId);
        ImageView artView = holder.artView;
        if (isPlaying) {
            artView.setImageDrawable(nowPlayingIcon);
            artView.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(playingTextColor);
        } else {
            artView.setVisibility(View.GONE);
            holder.titleView.setTextColor(normalTextColor);
        }
    }

    /**
     * Ids come in the list's insertion order, which is the order the rows were selected.
     */
    public final long[] getSelectedIds() {
        long[] selectedIds = new long[selectedItems.size()];
        for (int i = 0; i < selectedItems.size(); i++) {
            selectedIds[i] = ((TrackKey) selectedItems.get(i)).id;
        }
        return selectedIds;
    }

    public final void changeCursor(Cursor cursor) {
        // Throws, so cursors arrive only through swapCursor, which resolves the columns; the
        // superclass swapCursor returns the old cursor without closing it.
        throw new RuntimeException("Never call changeCursor()");
    }

    public final int[] getSelectedPositions() {
        int[] selectedPositions = new int[selectedItems.size()];
        for (int i = 0; i < selectedItems.size(); i++) {
            selectedPositions[i] = ((TrackKey) selectedItems.get(i)).index;
        }
        return selectedPositions;
    }

    /**
     * Reads index 0, so it throws if nothing is selected.
     */
    public final int getFirstSelectedPosition() {
        return ((TrackKey) selectedItems.get(0)).index;
    }

    public final void clearPositionMap() {
        positionMap.clear();
    }

    /**
     * Without a section indexer (fast scroll off or no cursor yet), section lookups return 0 and
     * getSections returns a single blank section.
     */
    public final int getPositionForSection(int section) {
        return sectionIndexer != null ? sectionIndexer.getPositionForSection(section) : 0;
    }

    public final int getSectionForPosition(int position) {
        return sectionIndexer != null ? sectionIndexer.getSectionForPosition(position) : 0;
    }

    public final Object[] getSections() {
        if (sectionIndexer != null) {
            Object[] sections = sectionIndexer.getSections();
            return sections == null ? new String[] { " " } : sections;
        }
        return new String[] { " " };
    }

    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        ViewHolder holder;
        TrackMenuHandler menuHandler;
        PopupMenuHelper wrapper;
        View view = owner.iconProvider.inflateTrackRow(parent, owner.editMode);
        holder = new ViewHolder();
        holder.selectedDrawable = owner.iconProvider.getSelectedBackground();
        holder.normalDrawable = owner.iconProvider.getNormalBackground();
        // Outside edit mode the icon view may be missing from the layout, hence the null check; in
        // edit mode it is used without a check.
        holder.iconView = (ImageView) view.findViewById(owner.listStyle.iconId);
        if (owner.editMode) {
            holder.iconView.setImageDrawable(artDrawable);
        } else if (holder.iconView != null) {
            holder.iconView.setVisibility(View.GONE);
        }
        holder.titleView = (TextView) view.findViewById(owner.listStyle.titleId);
        holder.subtitleView = (TextView) view.findViewById(owner.listStyle.subtitleId);
        holder.durationView = (TextView) view.findViewById(owner.listStyle.durationId);
        holder.artView = (ImageView) view.findViewById(owner.listStyle.artId);
        holder.titleBuffer = new CharArrayBuffer(100);
        holder.titleChars = new char[200];
        holder.playIcon = (ImageView) view.findViewById(owner.listStyle.playIconId);
        holder.pressedBackground = owner.iconProvider.getMenuButtonBackground();
        // Each row gets its own TrackMenuHandler, shared by the popup menu and the menu button
        // listener; bindView rewrites its fields on every bind.
        menuHandler = new TrackMenuHandler(owner);
        holder.menuHandler = menuHandler;
        wrapper = PopupMenuHelper.create(context, holder.playIcon);
        wrapper.setOnMenuItemClickListener(menuHandler);
        holder.playIcon.setOnClickListener(new RowMenuClickListener(this, wrapper, menuHandler));
        // The hotspot listener is attached only where Drawable.setHotspot is available.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setOnTouchListener(new TouchHotspotListener(this));
        }
        
        view.setTag(holder);
        return view;
    }

    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public final Cursor swapCursor(Cursor cursor) {
        // Cleared first, because its entries refer to positions in the previous cursor.
        positionMap.clear();
        if (cursor != null) {
            titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
            artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
            durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
            albumColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
            // Playlist member cursors carry the track id in audio_id, plain track cursors in _id
            try {
                audioIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID);
            } catch (IllegalArgumentException e) {
                audioIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            }
            // With fast scroll on, an existing indexer is pointed at the new cursor, or a new one
            // is built on the title column; turning fast scroll off takes effect at the next swap.
            // A null cursor keeps the previous columns and indexer.
            if (fastScrollEnabled) {
                if (sectionIndexer != null) {
                    sectionIndexer.changeCursor(cursor);
                } else {
                    sectionIndexer = new AlphabetSectionIndexer(cursor, titleColumn, alphabet);
                }
            } else {
                sectionIndexer = null;
            }
        }
        return super.swapCursor(cursor);
    }
}
