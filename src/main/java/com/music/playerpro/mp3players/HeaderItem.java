/*
 * Section-header row. getView inflates a header layout once, keeps its title view in a
 * HeaderHolder tag, and on each bind writes the text and copies the level into the holder's count.
 * Selection and size do not apply: both setters do nothing, isSelected is always false, isLarge is
 * always true and the view type is always -1.
 */
package com.music.playerpro.mp3players;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.IconProvider;
import com.music.playerpro.mp3players.widget2.LayoutIds;

final class HeaderItem implements ListItem {
    private final int level;
    private final String text;

    public HeaderItem( int i, String s ) {
        level = i;
        text = s;
    }

    @Override
    public final void setSelected( boolean flag ) {}

    @Override
    public final void setLarge( boolean flag ) {}

    @Override
    public final boolean isSelected() {
        return false;
    }

    @Override
    public final int getId() {
        // The level doubles as the id, so two headers at the same level report the same id.
        return level;
    }

    @Override
    public final int getViewType() {
        return -1;
    }

    @Override
    public final boolean isLarge() {
        return true;
    }

    @Override
    public final View getView( Context context, AppSettings appsettings, IconProvider iconprovider, ViewGroup viewgroup,
        View view, LayoutIds layoutids, Bitmap bitmap, boolean flag, boolean flag1 ) {
        HeaderHolder headerholder;
        if ( view == null ) {
            view = iconprovider.inflateHeaderView( viewgroup );
            TextView textview = (TextView)view.findViewById( layoutids.headerTitleId );
            headerholder = new HeaderHolder( textview );
            view.setTag( headerholder );
        } else {
            // The cast needs the recycled view to come from inflateHeaderView; a view made for
            // another row kind would fail here.
            headerholder = (HeaderHolder)view.getTag();
        }
        headerholder.view.setText( text );
        headerholder.count = level;
        return view;
    }

    @Override
    public final ItemType getItemType() {
        return ItemType.HEADER_ITEM;
    }
}
