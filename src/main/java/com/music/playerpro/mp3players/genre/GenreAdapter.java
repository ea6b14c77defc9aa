/*
 * Binds rows of a genre cursor into grid cells that show the genre name and cached artwork, and
 * keeps a multi-selection as a list of position and id keys. The fragment's action-mode code turns
 * selectionMode on and off, toggles keys on item clicks, and reads the selected positions and ids
 * back when an action runs. Cursors must arrive through swapCursor, which finds the _id and name
 * columns. When sections are enabled, swapCursor also keeps an alphabet section indexer in step
 * for fast scrolling. newView builds a GenreRow holder with a popup menu for each cell, and
 * bindView refills it for each row.
 */
package com.music.playerpro.mp3players.genre;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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

final class GenreAdapter extends android.support.v4.widget.SimpleCursorAdapter implements SectionIndexer {

    final GenreFragment fragment;

    /**
     * Lookups use fresh TrackKey objects, so matching relies on TrackKey's equals. Keys are
     * appended, so index 0 is the earliest key still selected.
     */
    private final ArrayList selectedItems;
    private final IntentHandler artworkHost;
    private final String unknownGenreName;
    private final DisplayOptions library;
    private final String scrollAlphabet;
    private int nameColumn;
    private int idColumn;
    private int artworkSize;
    private AlphabetSectionIndexer sectionIndexer;
    private boolean selectionMode;
    private boolean sectionsEnabled;

    public GenreAdapter(final GenreFragment genreFragment, final String[] from, final int[] to) {
        super(genreFragment.activity, R.layout.grid_item_common, null, from, to);

        this.fragment = genreFragment;
        artworkHost = (IntentHandler) fragment.activity;
        unknownGenreName = fragment.activity.getString(R.string.unknown_genre_name);
        scrollAlphabet = fragment.activity.getString(R.string.fast_scroll_alphabet);
        library = fragment.uiHost.getDisplayOptions();
        artworkSize = ArtworkDefaults.getCellSize(fragment.activity);

        selectedItems = new ArrayList();
    }

    /**
     * Same setup as the other constructor, but it passes flags 0 to the support
     * SimpleCursorAdapter, so the adapter neither requeries nor registers a content observer on
     * its own; the byte argument only selects this overload.
     */
    public GenreAdapter(final GenreFragment genreFragment, final String[] from, final int[] to,
            final byte modifier) {
        super(genreFragment.activity, R.layout.grid_item_common, null, from, to, 0);

        this.fragment = genreFragment;
        artworkHost = (IntentHandler) fragment.activity;
        unknownGenreName = fragment.activity.getString(R.string.unknown_genre_name);
        scrollAlphabet = fragment.activity.getString(R.string.fast_scroll_alphabet);
        library = fragment.uiHost.getDisplayOptions();
        artworkSize = ArtworkDefaults.getCellSize(fragment.activity);

        selectedItems = new ArrayList();
    }

    /**
     * Takes effect on the next swapCursor, which is when the section indexer is built.
     */
    public final void enableSections() {
        sectionsEnabled = true;
    }

    /**
     * Adds the key if it is absent and removes it if present, so tapping position 3 twice leaves
     * the list as it was; the redraw updates the highlighted cells.
     */
    public final void toggleSelection(final int pos, final long id) {
        final TrackKey key = new TrackKey(pos, id);
        final boolean removed = selectedItems.remove(key);
        if (removed == false) {
            selectedItems.add(key);
        }
        notifyDataSetChanged();
    }

    /**
     * Leaving selection mode drops every selected key, so the next action mode starts empty.
     */
    public final void setSelectionMode(final boolean enabled) {
        if (enabled == true) {
            selectionMode = true;
            notifyDataSetChanged();
        } else {
            selectionMode = false;
            selectedItems.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * positions[i] pairs with rowids[i], so rowids must be at least as long as positions. Each
     * pair toggles on its own, followed by one redraw.
     */
    public final void toggleSelections(final int[] positions, final long[] rowids) {
        for (int i = 0; i < positions.length; ++i) {
            final TrackKey key = new TrackKey(positions[i], rowids[i]);
            final boolean removed = selectedItems.remove(key);
            if (removed == false) {
                selectedItems.add(key);
            }
        }
        notifyDataSetChanged();
    }

    public final boolean isSelectionMode() {
        return selectionMode;
    }

    @Override
    public final void bindView(final View view, final Context context, final Cursor cursor) {

        final GenreRow rowVh = (GenreRow) view.getTag();
        final String genreName = cursor.getString(nameColumn);
        // Unknown genres show the localized unknown name and always the placeholder art, and no
        // art fetch is requested for them.
        final boolean unknownValue = MusicUtils.isUnknown(genreName);

        String displayName;
        if (unknownValue) {
            displayName = unknownGenreName;
        } else {
            displayName = genreName;
        }
        rowVh.titleView.setText(displayName);

        final long id = cursor.getLong(idColumn);
        rowVh.rowId = id;
        if (!unknownValue) {

            final ArtworkDrawable wrapper = ArtworkCache.getGenreArt(context, id, genreName,
                    fragment.thumbSize, fragment.thumbSize);
            // With no drawable yet, the placeholder is shown; the host is asked to update the art
            // only if the cache reports that a fetch is needed and autoUpdate is on.
            if (wrapper.drawable == null) {
                rowVh.iconView.setImageDrawable(fragment.placeholder);

                if (wrapper.fetchNeeded && fragment.autoUpdate) {
                    final Intent i = new Intent();
                    i.setAction("com.music.playerpro.mp3players.genreartupdate");
                    i.putExtra("genre", genreName);
                    i.putExtra("genreid", id);
                    artworkHost.handleIntent(i);
                }
            } else {
                rowVh.iconView.setImageDrawable(wrapper.drawable);
            }
            rowVh.selected = true;
        } else {
            rowVh.iconView.setImageDrawable(fragment.placeholder);
            rowVh.selected = true;
        }

        boolean selected = false;

        // A row is drawn selected only in selection mode and only when both its cursor position
        // and its id match a key. A row that moves to a new position after a reload therefore
        // stops showing as selected.
        if (selectionMode && selectedItems.contains(new TrackKey(cursor.getPosition(), id))) {
            selected = true;
        }

        if (selected) {
            rowVh.queueIcon.setSelected(true);
            rowVh.playIcon.setSelected(true);
            // A selected cell's play icon stops taking clicks, so its popup menu can't open while
            // it is selected.
            rowVh.playIcon.setClickable(false);
        } else {
            rowVh.queueIcon.setSelected(false);
            rowVh.playIcon.setSelected(false);
            rowVh.playIcon.setClickable(true);
        }

        // The cell's menu listener gets this row's id, position, name and unknown flag, so popup
        // actions apply to this genre; GenreArtworkClickListener passes the flag on to
        // onModeCreate.
        rowVh.entry.artId = id;
        rowVh.entry.position = cursor.getPosition();
        rowVh.entry.artName = genreName;
        rowVh.entry.selected = unknownValue;
    }

    public final int getSelectedCount() {
        return selectedItems.size();
    }

    @Override

    public final void changeCursor(final Cursor unused) {
        // Every call throws, so cursors must be set through swapCursor, which keeps the column
        // indexes and sections in step.
        throw new RuntimeException();
    }

    /**
     * Ids come in selection order, parallel to getSelectedPositions; the array is empty when
     * nothing is selected.
     */
    public final long[] getSelectedIds() {
        final long[] ids = new long[selectedItems.size()];
        for (int i = 0; i < selectedItems.size(); i++) {
            final TrackKey key = (TrackKey) selectedItems.get(i);
            ids[i] = key.id;
        }
        return ids;
    }

    public final int[] getSelectedPositions() {
        final int[] positions = new int[selectedItems.size()];
        for (int i = 0; i < selectedItems.size(); i++) {
            final TrackKey key = (TrackKey) selectedItems.get(i);
            positions[i] = key.index;
        }
        return positions;
    }

    public final int getFirstSelectedPosition() {
        // Needs at least one selected key; with an empty list, ArrayList.get(0) throws
        // IndexOutOfBoundsException.
        return ((TrackKey) selectedItems.get(0)).index;
    }

    @Override
    public final int getPositionForSection(final int section) {
        // With no indexer (sections disabled, or no cursor yet), every section maps to position 0
        // and every position maps to section 0.
        if (sectionIndexer != null) {
            return sectionIndexer.getPositionForSection(section);
        }
        return 0;
    }

    @Override
    public final int getSectionForPosition(final int position) {
        if (sectionIndexer != null) {
            return sectionIndexer.getSectionForPosition(position);
        }
        return 0;
    }

    @Override

    public final Object[] getSections() {

        // Fast scroll always gets a non-empty array: a single blank section stands in when there
        // is no indexer or it returns null.
        if (sectionIndexer != null) {
            final Object[] sections = sectionIndexer.getSections();

            if (sections == null) {
                return new String[] {
                    " "
                };
            } else {
                return sections;
            }
        }

        return new String[] {
            " "
        };
    }

    @Override
    public final View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        final View v = fragment.uiHost.inflateGridItem(parent);

        // Every cell is forced to a square of artworkSize, while the title width follows the
        // fragment's thumbSize.
        final ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = artworkSize;
        params.height = artworkSize;

        final GenreRow viewHolder = new GenreRow();
        viewHolder.titleView = (TextView) v.findViewById(library.titleId);
        viewHolder.titleView.setWidth(fragment.thumbSize);

        viewHolder.artView = (ImageView) v.findViewById(library.artId);

        viewHolder.iconView = (ImageView) v.findViewById(library.iconId);

        viewHolder.playIcon = (ImageView) v.findViewById(library.playIconId);
        // One listener per cell serves both the popup and the click listener, and bindView refills
        // its fields for whichever row the cell shows.
        final GenreMenuItemListener iteminfoListener = new GenreMenuItemListener(fragment);
        viewHolder.entry = iteminfoListener;
        final PopupMenuHelper popupHelper = PopupMenuHelper.create(context,
                viewHolder.playIcon);
        popupHelper.setOnMenuItemClickListener(iteminfoListener);
        final GenreArtworkClickListener clickListener = new GenreArtworkClickListener(this,
                popupHelper, iteminfoListener);
        viewHolder.playIcon.setOnClickListener(clickListener);

        viewHolder.queueIcon = (ImageView) v.findViewById(library.queueIconId);

        // Drawable.setHotspot exists only from API 21, so the touch listener is attached only on
        // Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewHolder.queueIcon.setOnTouchListener(new HotspotTouchListener(this));
        }

        // bindView reads this holder back through view.getTag().
        v.setTag(viewHolder);
        return v;
    }

    @Override

    public final Cursor swapCursor(final Cursor cursor) {

        // A null cursor skips the column lookup and leaves the indexer as it is. A cursor without
        // _id or name columns makes getColumnIndexOrThrow throw IllegalArgumentException.
        if (cursor != null) {
            idColumn = cursor.getColumnIndexOrThrow("_id");
            nameColumn = cursor.getColumnIndexOrThrow("name");
            if (sectionsEnabled) {
                // An existing indexer is pointed at the new cursor instead of being rebuilt; with
                // sections off, any indexer is dropped.
                if (sectionIndexer != null) {
                    sectionIndexer.changeCursor(cursor);
                } else {
                    sectionIndexer = new AlphabetSectionIndexer(cursor, nameColumn, scrollAlphabet);
                }
            } else {
                sectionIndexer = null;
            }
        }
        return super.swapCursor(cursor);
    }

}
