/*
 * Contract for list rows. getView builds a row view or rebinds a recycled one from the context,
 * settings, icon provider, layout ids and fallback bitmap. The other methods report or change the
 * row's selection and size, and report its id, view type and kind.
 */
package com.music.playerpro.mp3players;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.IconProvider;
import com.music.playerpro.mp3players.widget2.LayoutIds;

public interface ListItem {
    public abstract View getView( Context context, AppSettings appsettings, IconProvider iconprovider, ViewGroup viewgroup, View view,
        LayoutIds layoutids, Bitmap bitmap, boolean flag, boolean flag1 );

    public abstract void setSelected( boolean flag );

    public abstract void setLarge( boolean flag );

    public abstract boolean isSelected();

    public abstract int getId();

    public abstract int getViewType();

    public abstract boolean isLarge();

    ItemType getItemType();
}
