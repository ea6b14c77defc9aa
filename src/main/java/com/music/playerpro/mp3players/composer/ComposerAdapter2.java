/*
 * Binds composer rows from a cursor into square grid cells showing the name, art, selection state
 * and a per-row popup menu, and supplies alphabet sections for fast scroll. Data arrives only
 * through swapCursor, which reads the "_id" and "composer" columns and rebuilds or drops the
 * section indexer. The selection is an ordered list of (position, id) keys that callers toggle,
 * and it shows only while multi-select is on. When a row has no art, fragment.defaultArt is shown
 * and the activity may be asked to fetch the art.
 */
package com.music.playerpro.mp3players.composer;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.music.playerpro.mp3players.AlphabetSectionIndexer;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.TrackKey;
import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;
import com.music.playerpro.mp3players.artwork.ArtworkDrawable;
import com.music.playerpro.mp3players.artwork.IntentHandler;
import com.music.playerpro.mp3players.menu.PopupMenuHelper;
import com.music.playerpro.mp3players.widget2.DisplayOptions;

import java.util.ArrayList;

final class ComposerAdapter2 extends android.support.v4.widget.SimpleCursorAdapter implements
        SectionIndexer {
    final ArtistListFragment fragment;
    private final IntentHandler activity;
    private final DisplayOptions displayOptions;
    private final Drawable defaultArtwork;

    private final String unknownComposer;
    private final String fastScrollAlphabet;
    /**
     * composerColumn and idColumn hold valid indices only after a non-null cursor has been swapped
     * in.
     */
    private int composerColumn;
    private int idColumn;
    /**
     * Read only in swapCursor, so it must be set before the cursor it should apply to.
     */
    private boolean sectionsEnabled;
    private AlphabetSectionIndexer indexer;

    private boolean multiSelectMode;
    /**
     * Kept in the order items were selected; contains and remove compare keys with
     * TrackKey.equals.
     */
    private ArrayList<TrackKey> selectedItems;
    private int thumbSize;

    /**
     * The cursor starts null; bindView needs the columns that swapCursor sets.
     */
    public ComposerAdapter2(ArtistListFragment fragment, String[] from, int[] to) {
        super(fragment.activity, R.layout.list_item_icon, null, from, to);
        this.fragment = fragment;
        activity = (IntentHandler) fragment.activity;
        unknownComposer = fragment.activity
                .getString(R.string.unknown_composer_name);
        fastScrollAlphabet = fragment.activity
                .getString(R.string.fast_scroll_alphabet);
        defaultArtwork = fragment.artworkHelper.getNowPlayingIndicator();
        displayOptions = fragment.artworkHelper.getDisplayOptions();
        thumbSize = ArtworkDefaults.getCellSize(fragment.activity);
        selectedItems = new ArrayList<TrackKey>();
    }

    /**
     * Same as the constructor above, except that it calls the superclass constructor taking flags,
     * with 0; the five-argument form, which the support library marks deprecated, enables
     * auto-requery.
     */
    public ComposerAdapter2(ArtistListFragment fragment, String[] from, int[] to, byte flags) {
        super(fragment.activity, R.layout.list_item_icon, null, from, to, 0);
        this.fragment = fragment;
        activity = (IntentHandler) fragment.activity;
        unknownComposer = fragment.activity
                .getString(R.string.unknown_composer_name);
        fastScrollAlphabet = fragment.activity
                .getString(R.string.fast_scroll_alphabet);
        defaultArtwork = fragment.artworkHelper.getNowPlayingIndicator();
        displayOptions = fragment.artworkHelper.getDisplayOptions();
        thumbSize = ArtworkDefaults.getCellSize(fragment.activity);
        selectedItems = new ArrayList<TrackKey>();
    }

    /**
     * Every call throws, so cursors must go through swapCursor, which also updates the column
     * indices and the indexer.
     */
    @Override
    public void changeCursor(Cursor cursor) {
        throw new RuntimeException();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ArtistViewHolder holder = (ArtistViewHolder) view.getTag();

        String name = cursor.getString(composerColumn);
        // Unknown names show the localized placeholder, while the holder and the menu keep the raw
        // name.
        boolean isUnknown = MusicUtils.isUnknown(name);
        final String displayname = isUnknown ? unknownComposer : name;
        holder.titleView.setText(displayname);

        holder.artistName = name;

        // Art is looked up only for known names while showArt is on, keyed by name alone, as
        // ArtworkPreloader also does.
        if (!isUnknown && fragment.showArt) {
            final ArtworkDrawable ad = ArtworkCache.getArtwork(context,
                    null, name, fragment.artSize,
                    fragment.artSize);
            if (ad.drawable != null) {
                holder.iconView.setImageDrawable(ad.drawable);
            } else {
                holder.iconView.setImageDrawable(fragment.defaultArt);
                // A fetch is requested only when ad.fetchNeeded is set and artist info is enabled; the
                // default art shows meanwhile.
                if (ad.fetchNeeded && fragment.artistInfoEnabled) {
                    Intent fetchIntent = new Intent();
                    fetchIntent
                            .setAction("com.music.playerpro.mp3players.artistartupdate");
                    fetchIntent.putExtra("artist", name);
                    fetchIntent.putExtra("artistid", -1L);
                    activity.handleIntent(fetchIntent);
                }
            }
            holder.selected = true;
        } else {
            holder.iconView.setImageDrawable(fragment.defaultArt);
            holder.selected = true;
        }

        long id = cursor.getLong(idColumn);

        // A row counts as selected only if both its cursor position and its id match a stored key.
        boolean selected = multiSelectMode
                && selectedItems.contains(new TrackKey(cursor.getPosition(), id));

        if (selected) {
            holder.queueIcon.setSelected(true);
            holder.playIcon.setSelected(true);
            holder.playIcon.setClickable(false);
        } else {
            holder.queueIcon.setSelected(false);
            holder.playIcon.setSelected(false);
            holder.playIcon.setClickable(true);
        }

        // Recycled cells reuse this callback, so its fields are rewritten on every bind;
        // ArtistMenuCallback copies them when a menu item is clicked.
        holder.menuHandler.artistId = id;
        holder.menuHandler.position = cursor.getPosition();
        holder.menuHandler.artistName = name;
        holder.menuHandler.unknown = isUnknown;
        holder.artView.setImageDrawable(null);
    }

    /**
     * Returns positions in selection order, and an empty array when nothing is selected.
     */
    public int[] getSelectedPositions() {
        int[] ret = new int[selectedItems.size()];
        for (int i = 0; i < selectedItems.size(); i++) {
            ret[i] = selectedItems.get(i).index;
        }
        return ret;
    }

    public long[] getSelectedIds() {
        long[] ret = new long[selectedItems.size()];
        for (int i = 0; i < selectedItems.size(); i++) {
            ret[i] = selectedItems.get(i).id;
        }
        return ret;
    }

    /**
     * ArrayList.get(0) throws on an empty list, so callers must have at least one item selected.
     */
    public int getFirstSelectedPosition() {
        return selectedItems.get(0).index;
    }

    @Override
    public int getPositionForSection(int section) {
        return (indexer != null) ? indexer.getPositionForSection(section) : 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return (indexer != null) ? indexer.getSectionForPosition(position) : 0;
    }

    /**
     * Falls back to a single blank section when there is no indexer or it returns null.
     */
    @Override
    public Object[] getSections() {
        Object[] sections;
        if (indexer != null) {
            sections = indexer.getSections();
            if (sections == null) {
                sections = new String[] {
                        " "
                };
            }
        } else {
            sections = new String[] {
                    " "
            };
        }
        return sections;
    }

    public boolean isMultiSelect() {
        return multiSelectMode;
    }

    /**
     * Creates the cell and forces it to thumbSize by thumbSize. It gives the cell one
     * ArtistMenuCallback, shared by the popup menu and the play icon's click listener; bindView
     * fills in the callback's fields later.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        View v = fragment.artworkHelper.inflateGridItem(parent);

        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.width = thumbSize;
        lp.height = thumbSize;

        ArtistViewHolder viewHolder = new ArtistViewHolder();

        viewHolder.titleView = (TextView) v.findViewById(displayOptions.titleId);

        viewHolder.titleView.setWidth(fragment.artSize);

        viewHolder.artView = (ImageView) v.findViewById(displayOptions.artId);

        viewHolder.iconView = (ImageView) v.findViewById(displayOptions.iconId);

        viewHolder.playIcon = (ImageView) v
                .findViewById(displayOptions.playIconId);

        ArtistMenuCallback menuCallback = new ArtistMenuCallback(fragment);

        viewHolder.menuHandler = menuCallback;

        PopupMenuHelper menuHelper = PopupMenuHelper.create(context, viewHolder.playIcon);
        menuHelper.setOnMenuItemClickListener(menuCallback);

        viewHolder.playIcon.setOnClickListener(new MenuClickListener(this, menuHelper, menuCallback));

        viewHolder.queueIcon = (ImageView) v.findViewById(displayOptions.queueIconId);

        // setHotspot needs API 21, so older devices get no touch listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewHolder.queueIcon.setOnTouchListener(new TouchHighlightListener(this));
        }

        v.setTag(viewHolder);
        return v;
    }

    /**
     * Leaving multi-select also drops the selection; both branches redraw.
     */
    public void setMultiSelect(boolean multiSelect) {
        if (multiSelect) {
            multiSelectMode = true;
            notifyDataSetChanged();
        } else {
            multiSelectMode = false;
            selectedItems.clear();
            notifyDataSetChanged();
        }
    }

    public void setSectionsEnabled(boolean enabled) {
        sectionsEnabled = enabled;
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Removes the key if present, otherwise adds it; example: toggling (3, 42) twice leaves the
     * selection as it was.
     */
    public void toggleSelection(int position, long id) {
        TrackKey temp = new TrackKey(position, id);
        boolean hit = selectedItems.remove(temp);
        if (!hit) {
            selectedItems.add(temp);
        }
        notifyDataSetChanged();
    }

    /**
     * positions and ids are parallel arrays; ids must be at least as long as positions.
     */
    public void toggleSelections(int[] positions, long[] ids) {
        for (int i = 0; i < positions.length; i++) {
            TrackKey temp = new TrackKey(positions[i], ids[i]);
            boolean hit = selectedItems.remove(temp);
            if (!hit) {
                selectedItems.add(temp);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A null cursor keeps the old column indices and indexer and is only passed to super; an
     * existing indexer is pointed at the new cursor rather than rebuilt.
     */
    @Override
    public Cursor swapCursor(Cursor cursor) {
        if (cursor != null) {
            idColumn = cursor.getColumnIndexOrThrow("_id");
            composerColumn = cursor.getColumnIndexOrThrow("composer");
            if (sectionsEnabled) {
                if (indexer != null) {
                    indexer.changeCursor(cursor);
                } else {
                    indexer = new AlphabetSectionIndexer(cursor, composerColumn,
                            fastScrollAlphabet);
                }
            } else {
                indexer = null;
            }
        }
        return super.swapCursor(cursor);
    }
}
