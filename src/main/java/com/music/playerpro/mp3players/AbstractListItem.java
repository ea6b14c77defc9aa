/*
 * Base for list rows that share one row layout. getView inflates a row, or reuses a recycled one,
 * and keeps its child views in an ItemViewHolder stored as the view's tag. It then calls the
 * subclass hooks in a fixed order to fill the row: bindIcon, then resolveCount, resolveTitle and
 * resolveIcon. Subclasses supply only those hooks and getItemType. The id, view type and title are
 * fixed at construction, while the selected and large flags can change and are read again on every
 * bind. flag1 marks a row as unavailable, and otherwise flag chooses between showing the indicator
 * and showing the count.
 */
package com.music.playerpro.mp3players;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.IconProvider;
import com.music.playerpro.mp3players.widget2.LayoutIds;

/**
 * Implements every ListItem method except getItemType, and makes them final so subclasses can only
 * change the four hooks.
 */
abstract class AbstractListItem implements ListItem{
    protected final String title;

    protected final int id;

    protected final int viewType;

    /**
     * Read by getView on each bind, so a change shows up the next time the list asks for this row.
     */
    protected boolean selected;

    protected boolean large;

    public AbstractListItem( int id, int viewType, String title, boolean selected, boolean large ) {
        this.id = id;
        this.viewType = viewType;
        this.title = title;
        this.selected = selected;
        this.large = large;
    }
    /**
     * Resolve the count, a negative value when it is not known yet
     */
    protected abstract int resolveCount(Context context, AppSettings appsettings, ItemViewHolder itemviewholder);

    /**
     * Resolve the icon
     */
    protected abstract Drawable resolveIcon( IconProvider iconprovider);

    /**
     * Resolve the title
     */
    protected abstract String resolveTitle(Context context);

    /**
     * Bind the icon
     */
    protected abstract void bindIcon(
            Context context, ItemViewHolder itemviewholder, Bitmap bitmap );

    @Override
    public final View getView( Context context, AppSettings appsettings, IconProvider iconprovider, ViewGroup viewgroup,
        View view, LayoutIds layoutids, Bitmap defaultBitmap, boolean flag, boolean flag1 ) {
        ItemViewHolder holder;
        // A recycled view is assumed to come from this same branch, because its tag is cast to
        // ItemViewHolder; a view inflated by another row kind would fail that cast.
        if ( view == null ) {
            view = iconprovider.inflateItemView( viewgroup );
            TextView titleView = (TextView)view.findViewById( layoutids.titleId );
            ImageView iconView = (ImageView)view.findViewById( layoutids.iconId );
            ImageView hotspot = (ImageView)view.findViewById( layoutids.indicatorId );
            TextView countView = (TextView)view.findViewById( layoutids.countId );
            TextView headerView = (TextView)view.findViewById( layoutids.unavailableId );
            // The provider's normal and selected backgrounds are captured once for each inflated
            // row and reused on every later bind of that view.
            Drawable iconBackground = iconprovider.getNormalBackground();
            Drawable hotspotMask = iconprovider.getSelectedBackground();
            holder = new ItemViewHolder( titleView, iconView, hotspot, countView, headerView, iconBackground, hotspotMask );
            view.setTag( holder );

            // setHotspot exists only from API 21, so older devices get no touch listener at all.
            if ( android.os.Build.VERSION.SDK_INT >= 21 )
                view.setOnTouchListener( new HotspotTouchListener( this ) );
        } else
            holder = (ItemViewHolder)view.getTag();

        Drawable background;
        // Both branches set a background because a recycled view may still carry the other state
        // from its last row.
        if ( !selected ) {
            background = holder.normalBackground;
            view.setBackgroundDrawable( background );
        } else {
            background = holder.selectedBackground;
            view.setBackgroundDrawable( background );
        }
        this.bindIcon( context, holder, defaultBitmap );
        // An unavailable row skips resolveCount entirely, so it never starts a count task. A
        // negative count means the value is not known yet, so the row shows "--" until a
        // background task writes the real number.
        if ( !flag1 ) {
            int count = resolveCount( context, appsettings, holder );
            if ( count >= 0 )
                holder.countView.setText( String.valueOf( count ) );
            else
                holder.countView.setText("--");
        }
        holder.titleView.setText( resolveTitle( context ) );
        // Strike-through is set in both directions because a recycled view keeps its paint flags
        // from whatever row used it before.
        if ( flag1 )
            holder.titleView.getPaint().setStrikeThruText( true );
        else
            holder.titleView.getPaint().setStrikeThruText( false );
        if ( selected )
            holder.titleView.setSelected( true );
        else
            holder.titleView.setSelected( false );
        // 8 is View.GONE and 0 is View.VISIBLE. With flag1 false and flag true, the row shows the
        // indicator and hides the count; with flag false it shows the count. With flag1 true, only
        // the unavailable view is shown.
        if ( !flag1 ) {
            holder.unavailableView.setVisibility( 8 );
            if ( flag ) {
                Drawable hotspot = resolveIcon(iconprovider);
                holder.indicatorView.setImageDrawable( hotspot );
                holder.indicatorView.setVisibility( 0 );
                holder.countView.setVisibility( 8 );
            } else {
                holder.indicatorView.setVisibility( 8 );
                holder.countView.setVisibility( 0 );
            }
        } else {
            holder.countView.setVisibility( 8 );
            holder.indicatorView.setVisibility( 8 );
            holder.unavailableView.setVisibility( 0 );
        }
        return view;
    }

    @Override
    public final void setSelected( boolean flag ) {
        selected = flag;
    }

    @Override
    public final void setLarge( boolean flag ) {
        large = flag;
    }

    @Override
    public final boolean isSelected() {
        return selected;
    }

    @Override
    public final int getId() {
        return id;
    }

    @Override
    public final int getViewType() {
        return viewType;
    }

    @Override
    public final boolean isLarge() {
        return large;
    }

}
