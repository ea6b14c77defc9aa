/*
 * Binds playlist cursor rows to list rows styled by the fragment's skin, and tracks a
 * multi-selection. newView builds each row once, with a PlaylistViewHolder, a PlaylistMenuListener
 * and an overflow popup. bindView then refreshes that row's name, selection background, artwork or
 * icon, and the menu listener's playlist fields. The selection is a list of TrackKey(position, id)
 * values that affects drawing only while selection mode is on, and turning the mode off clears it.
 * swapCursor must get a cursor before rows are bound, because it sets the column indexes bindView
 * reads.
 */
package com.music.playerpro.mp3players.playlist;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.TrackKey;
import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkDrawable;
import com.music.playerpro.mp3players.menu.PopupMenuHelper;
import com.music.playerpro.mp3players.widget2.ListStyle;

import java.util.ArrayList;

final class PlaylistCursorAdapter extends android.support.v4.widget.SimpleCursorAdapter
{
    final PlaylistFragment owner;
    private final ListStyle style;
    private boolean selectionMode;
    /**
     * A key in this list means its row is selected. Toggling and lookup use ArrayList.remove and
     * contains, which compare with TrackKey.equals.
     */
    private final ArrayList selected;
    /**
     * Set in swapCursor from the cursor's "name" and "_id" columns.
     */
    private int nameColumn;
    private int idColumn;

    public PlaylistCursorAdapter(final PlaylistFragment owner, String[] keyIndex, int[] idIndex)
    {
        super(owner.activity, R.layout.list_item_icon, null, keyIndex, idIndex);
        this.owner = owner;
        this.style = owner.skin.getListStyle();
        this.selected = new ArrayList();
    }

    public PlaylistCursorAdapter(final PlaylistFragment owner, String[] keyIndex, int[] idIndex, byte b)
    {
        // Passes flags 0, so the base adapter registers no content observer on the cursor.
        super(owner.activity, R.layout.list_item_icon, null, keyIndex, idIndex, 0);
        this.owner = owner;
        this.style = owner.skin.getListStyle();
        this.selected = new ArrayList();
    }

    /**
     * Removes the row's key if present, otherwise adds it, then redraws.
     */
    public final void toggleSelection(int position, long id)
    {
        TrackKey item = new TrackKey(position, id);
        if (!selected.remove(item))
        {
            selected.add(item);
        }
        notifyDataSetChanged();
    }

    public final void setSelectionMode(boolean on)
    {
        if (on)
        {
            selectionMode = true;
            notifyDataSetChanged();
        }
        else
        {
            // Leaving selection mode drops every selected key, so selection mode starts again with
            // nothing selected.
            selectionMode = false;
            selected.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * positions and ids are parallel, and ids must be at least as long as positions. Each pair
     * toggles on its own, so a pair listed twice ends up unselected.
     */
    public final void toggleSelections(int[] positions, long[] ids)
    {
        for (int i = 0; i < positions.length; i++)
        {
            TrackKey item = new TrackKey(positions[i], ids[i]);
            if (!selected.remove(item))
            {
                selected.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public final boolean isSelectionMode()
    {
        return selectionMode;
    }

    public final int getSelectedCount()
    {
        return selected.size();
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor)
    {
        PlaylistViewHolder holder = (PlaylistViewHolder)view.getTag();

        String name = cursor.getString(nameColumn);
        holder.name = name;
        holder.titleView.setText(name);

        long id = cursor.getLong(idColumn);
        holder.id = id;

        // Keys include the cursor position, so the same id at another position does not count as
        // selected.
        boolean selected = selectionMode && this.selected.contains(new TrackKey(cursor.getPosition(), id));
        if (selected)
        {
            view.setBackgroundDrawable(holder.selectedBackground);
            // The selected background replaces the menu button's background, which comes back once
            // the row is unselected.
            holder.playIcon.setBackgroundDrawable(null);
        }
        else
        {
            view.setBackgroundDrawable(holder.normalBackground);
            holder.playIcon.setBackgroundDrawable(holder.rowBackground);
        }

        boolean showProgress;
        ArtworkDrawable artwork = ArtworkCache.lookup(name, id);
        // A spinner shows when there is no drawable and either the fetchNeeded or the placeholder
        // flag is set. Only the fetchNeeded case starts a request; if the request fails, the static icon is
        // shown instead.
        if (artwork.drawable != null || !artwork.fetchNeeded && !artwork.placeholder)
        {
            showProgress = false;
        }
        else
        {
            showProgress = true;
            if (artwork.fetchNeeded)
            {
                try
                {
                    // The request is added to the fragment's artworkTasks. Its
                    // PlaylistNameCallback reports this row's name and id back through the
                    // fragment's handler.
                    owner.artworkTasks.add(MusicUtils.requestArtwork(owner.activity, name, id, owner.artworkWidth, owner.artworkHeight, Bitmap.Config.RGB_565, new PlaylistNameCallback(owner, name, id)));
                    showProgress = true;
                }
                catch (Exception exception)
                {
                    showProgress = false;
                }
            }
        }

        // Visibility and alpha of both views are set on every bind, since row views are reused for
        // different positions.
        if (showProgress)
        {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
            holder.iconView.setAlpha(0.0f);
            holder.progressBar.setAlpha(1.0f);
        }
        else
        {
            holder.progressBar.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setAlpha(1.0f);
            if (artwork.drawable != null)
            {
                holder.iconView.setBackgroundDrawable(new InsetDrawable(artwork.drawable, owner.artworkInset));
            }
            else if (id < 0L)
            {
                holder.iconView.setBackgroundDrawable(owner.autoPlaylistIcon);
            }
            else
            {
                holder.iconView.setBackgroundDrawable(owner.playlistIcon);
            }
        }
        // Rebinds the row's menu listener to the playlist now shown, so a menu click acts on this
        // row.
        holder.menuState.playlistId = id;
        holder.menuState.position = cursor.getPosition();
        holder.menuState.name = name;
    }

    public final long[] getSelectedIds()
    {
        // Ids and positions come out in selection order, so index i of getSelectedIds and
        // getSelectedPositions refers to the same row.
        long[] ids = new long[selected.size()];
        for (int i = 0; i < selected.size(); i++)
        {
            ids[i] = ((TrackKey) selected.get(i)).id;
        }
        return ids;
    }

    @Override
    public final void changeCursor(Cursor cursor)
    {
        throw new RuntimeException();
    }

    public final int[] getSelectedPositions()
    {
        int[] positions = new int[selected.size()];
        for (int i = 0; i < selected.size(); i++)
        {
            positions[i] = ((TrackKey) selected.get(i)).index;
        }
        return positions;
    }

    public final int getFirstSelectedPosition()
    {
        // Needs at least one selected row; with none, get(0) throws IndexOutOfBoundsException.
        return ((TrackKey) selected.get(0)).index;
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        // The holder stored as the view's tag is what bindView reads, so every field it uses must
        // be set here.
        final PlaylistViewHolder holder = new PlaylistViewHolder((byte) 0);

        View view = owner.skin.inflateListItem(parent);

        holder.selectedBackground = owner.skin.getSelectedBackground();
        holder.normalBackground = owner.skin.getNormalBackground();

        holder.titleView = (TextView)view.findViewById(style.titleId);
        holder.iconView = (ImageView)view.findViewById(style.iconId);
        holder.progressBar = (ProgressBar)view.findViewById(style.progressId);
        // Subtitle and duration are hidden, leaving each playlist row with a name and icon.
        view.findViewById(style.subtitleId).setVisibility(View.GONE);
        view.findViewById(style.durationId).setVisibility(View.GONE);

        holder.playIcon = (ImageView)view.findViewById(style.playIconId);
        holder.rowBackground = owner.skin.getMenuButtonBackground();

        // There is one menu listener per row view. The popup and the click listener share it, and
        // bindView rewrites its fields.
        PlaylistMenuListener menuListener = new PlaylistMenuListener(owner, (byte) 0);
        holder.menuState = menuListener;

        PopupMenuHelper popupMenuHelper = PopupMenuHelper.create(context, holder.playIcon);
        popupMenuHelper.setOnMenuItemClickListener(menuListener);

        holder.playIcon.setOnClickListener(new PlaylistItemClickListener(this, menuListener, popupMenuHelper));

        // setHotspot exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21)
        {
            view.setOnTouchListener(new HotspotTouchListener(this));
        }

        view.setTag(holder);
        return view;
    }

    @Override
    public final Cursor swapCursor(Cursor cursor)
    {
        if (cursor != null)
        {
            // A missing column throws here, at swap time, rather than during binding. A null
            // cursor keeps the old indexes.
            nameColumn = cursor.getColumnIndexOrThrow("name");
            idColumn = cursor.getColumnIndexOrThrow("_id");
        }
        return super.swapCursor(cursor);
    }
}
